package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnevia.browser.R;

/**
 * Holds the views of the home shortcut grid: one card per preset site (icon and title), grouped in tool, sign, fun and sport grids.
 */
public final class FragmentHomeNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View fillStatusBar;

  @NonNull
  public final RelativeLayout clHotCard;

  @NonNull
  public final RelativeLayout clVideo;

  @NonNull
  public final RelativeLayout clTranslate;

  @NonNull
  public final RelativeLayout clEms;

  @NonNull
  public final RelativeLayout clLuna;

  @NonNull
  public final RelativeLayout clWeather;

  @NonNull
  public final RelativeLayout clTrend;

  @NonNull
  public final RelativeLayout clCalculate;

  @NonNull
  public final RelativeLayout clHouse;

  @NonNull
  public final RelativeLayout clLaw;

  @NonNull
  public final RelativeLayout clSignXzcx;

  @NonNull
  public final RelativeLayout clSignSesx;

  @NonNull
  public final RelativeLayout clSignSesc;

  @NonNull
  public final RelativeLayout clSignEssjq;

  @NonNull
  public final RelativeLayout clComic;

  @NonNull
  public final RelativeLayout clGame;

  @NonNull
  public final RelativeLayout clTv;

  @NonNull
  public final RelativeLayout clBook;

  @NonNull
  public final RelativeLayout clLive;

  @NonNull
  public final RelativeLayout clNba;

  @NonNull
  public final RelativeLayout clCba;

  @NonNull
  public final RelativeLayout clScore;

  @NonNull
  public final View vDarkMask;

  @NonNull
  public final LinearLayout llHotCard;

  @NonNull
  public final ImageView ivHotIcon;

  @NonNull
  public final TextView tvHotTitle;

  @NonNull
  public final TextView tvHotDesc;

  @NonNull
  public final ImageView ivVideoIcon;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final TextView tvVideoDesc;

  @NonNull
  public final TextView tvCalculateTitle;

  @NonNull
  public final TextView tvCalculateDesc;

  @NonNull
  public final TextView tvTranslateTitle;

  @NonNull
  public final TextView tvLawTitle;

  @NonNull
  public final LinearLayout llToolGrid;

  @NonNull
  public final LinearLayout llSignGrid;

  @NonNull
  public final LinearLayout llFunGrid;

  @NonNull
  public final LinearLayout llSportGrid;

  @NonNull
  public final ImageView ivTranslateIcon;

  @NonNull
  public final TextView tvPs3;

  @NonNull
  public final ImageView ivEmsIcon;

  @NonNull
  public final TextView tvEms;

  @NonNull
  public final ImageView ivLunaIcon;

  @NonNull
  public final TextView tvLuna;

  @NonNull
  public final ImageView ivWeatherIcon;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final ImageView ivTrendIcon;

  @NonNull
  public final TextView tvTrend;

  @NonNull
  public final ImageView ivCalculateIcon;

  @NonNull
  public final TextView tvCalculate;

  @NonNull
  public final ImageView ivHouseIcon;

  @NonNull
  public final TextView tvHouse;

  @NonNull
  public final ImageView ivLawIcon;

  @NonNull
  public final TextView tvLaw;

  @NonNull
  public final ImageView ivSignXzcxIcon;

  @NonNull
  public final TextView tvSignXzcx;

  @NonNull
  public final ImageView ivSignSesxIcon;

  @NonNull
  public final TextView tvSignSesx;

  @NonNull
  public final ImageView ivSignSescIcon;

  @NonNull
  public final TextView tvSignSesc;

  @NonNull
  public final ImageView ivSignSsjqIcon;

  @NonNull
  public final TextView tvSignSsjq;

  @NonNull
  public final ImageView ivComicIcon;

  @NonNull
  public final TextView tvComic;

  @NonNull
  public final ImageView ivGameIcon;

  @NonNull
  public final TextView tvGame;

  @NonNull
  public final ImageView ivTvIcon;

  @NonNull
  public final TextView tvTv;

  @NonNull
  public final ImageView ivBookIcon;

  @NonNull
  public final TextView tvBook;

  @NonNull
  public final ImageView ivLiveIcon;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final ImageView ivNbaIcon;

  @NonNull
  public final TextView tvNba;

  @NonNull
  public final ImageView ivCbaIcon;

  @NonNull
  public final TextView tvCba;

  @NonNull
  public final ImageView ivScoreIcon;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final View fillCardStatusBar;

  private FragmentHomeNavigationBinding(@NonNull LinearLayout rootView, @NonNull View fillStatusBar, @NonNull RelativeLayout clHotCard, @NonNull RelativeLayout clVideo, @NonNull RelativeLayout clTranslate, @NonNull RelativeLayout clEms, @NonNull RelativeLayout clLuna, @NonNull RelativeLayout clWeather, @NonNull RelativeLayout clTrend, @NonNull RelativeLayout clCalculate, @NonNull RelativeLayout clHouse, @NonNull RelativeLayout clLaw, @NonNull RelativeLayout clSignXzcx, @NonNull RelativeLayout clSignSesx, @NonNull RelativeLayout clSignSesc, @NonNull RelativeLayout clSignEssjq, @NonNull RelativeLayout clComic, @NonNull RelativeLayout clGame, @NonNull RelativeLayout clTv, @NonNull RelativeLayout clBook, @NonNull RelativeLayout clLive, @NonNull RelativeLayout clNba, @NonNull RelativeLayout clCba, @NonNull RelativeLayout clScore, @NonNull View vDarkMask, @NonNull LinearLayout llHotCard, @NonNull ImageView ivHotIcon, @NonNull TextView tvHotTitle, @NonNull TextView tvHotDesc, @NonNull ImageView ivVideoIcon, @NonNull TextView tvVideoTitle, @NonNull TextView tvVideoDesc, @NonNull TextView tvCalculateTitle, @NonNull TextView tvCalculateDesc, @NonNull TextView tvTranslateTitle, @NonNull TextView tvLawTitle, @NonNull LinearLayout llToolGrid, @NonNull LinearLayout llSignGrid, @NonNull LinearLayout llFunGrid, @NonNull LinearLayout llSportGrid, @NonNull ImageView ivTranslateIcon, @NonNull TextView tvPs3, @NonNull ImageView ivEmsIcon, @NonNull TextView tvEms, @NonNull ImageView ivLunaIcon, @NonNull TextView tvLuna, @NonNull ImageView ivWeatherIcon, @NonNull TextView tvWeather, @NonNull ImageView ivTrendIcon, @NonNull TextView tvTrend, @NonNull ImageView ivCalculateIcon, @NonNull TextView tvCalculate, @NonNull ImageView ivHouseIcon, @NonNull TextView tvHouse, @NonNull ImageView ivLawIcon, @NonNull TextView tvLaw, @NonNull ImageView ivSignXzcxIcon, @NonNull TextView tvSignXzcx, @NonNull ImageView ivSignSesxIcon, @NonNull TextView tvSignSesx, @NonNull ImageView ivSignSescIcon, @NonNull TextView tvSignSesc, @NonNull ImageView ivSignSsjqIcon, @NonNull TextView tvSignSsjq, @NonNull ImageView ivComicIcon, @NonNull TextView tvComic, @NonNull ImageView ivGameIcon, @NonNull TextView tvGame, @NonNull ImageView ivTvIcon, @NonNull TextView tvTv, @NonNull ImageView ivBookIcon, @NonNull TextView tvBook, @NonNull ImageView ivLiveIcon, @NonNull TextView tvLive, @NonNull ImageView ivNbaIcon, @NonNull TextView tvNba, @NonNull ImageView ivCbaIcon, @NonNull TextView tvCba, @NonNull ImageView ivScoreIcon, @NonNull TextView tvScore, @NonNull View fillCardStatusBar) {
    this.rootView = rootView;
    this.fillStatusBar = fillStatusBar;
    this.clHotCard = clHotCard;
    this.clVideo = clVideo;
    this.clTranslate = clTranslate;
    this.clEms = clEms;
    this.clLuna = clLuna;
    this.clWeather = clWeather;
    this.clTrend = clTrend;
    this.clCalculate = clCalculate;
    this.clHouse = clHouse;
    this.clLaw = clLaw;
    this.clSignXzcx = clSignXzcx;
    this.clSignSesx = clSignSesx;
    this.clSignSesc = clSignSesc;
    this.clSignEssjq = clSignEssjq;
    this.clComic = clComic;
    this.clGame = clGame;
    this.clTv = clTv;
    this.clBook = clBook;
    this.clLive = clLive;
    this.clNba = clNba;
    this.clCba = clCba;
    this.clScore = clScore;
    this.vDarkMask = vDarkMask;
    this.llHotCard = llHotCard;
    this.ivHotIcon = ivHotIcon;
    this.tvHotTitle = tvHotTitle;
    this.tvHotDesc = tvHotDesc;
    this.ivVideoIcon = ivVideoIcon;
    this.tvVideoTitle = tvVideoTitle;
    this.tvVideoDesc = tvVideoDesc;
    this.tvCalculateTitle = tvCalculateTitle;
    this.tvCalculateDesc = tvCalculateDesc;
    this.tvTranslateTitle = tvTranslateTitle;
    this.tvLawTitle = tvLawTitle;
    this.llToolGrid = llToolGrid;
    this.llSignGrid = llSignGrid;
    this.llFunGrid = llFunGrid;
    this.llSportGrid = llSportGrid;
    this.ivTranslateIcon = ivTranslateIcon;
    this.tvPs3 = tvPs3;
    this.ivEmsIcon = ivEmsIcon;
    this.tvEms = tvEms;
    this.ivLunaIcon = ivLunaIcon;
    this.tvLuna = tvLuna;
    this.ivWeatherIcon = ivWeatherIcon;
    this.tvWeather = tvWeather;
    this.ivTrendIcon = ivTrendIcon;
    this.tvTrend = tvTrend;
    this.ivCalculateIcon = ivCalculateIcon;
    this.tvCalculate = tvCalculate;
    this.ivHouseIcon = ivHouseIcon;
    this.tvHouse = tvHouse;
    this.ivLawIcon = ivLawIcon;
    this.tvLaw = tvLaw;
    this.ivSignXzcxIcon = ivSignXzcxIcon;
    this.tvSignXzcx = tvSignXzcx;
    this.ivSignSesxIcon = ivSignSesxIcon;
    this.tvSignSesx = tvSignSesx;
    this.ivSignSescIcon = ivSignSescIcon;
    this.tvSignSesc = tvSignSesc;
    this.ivSignSsjqIcon = ivSignSsjqIcon;
    this.tvSignSsjq = tvSignSsjq;
    this.ivComicIcon = ivComicIcon;
    this.tvComic = tvComic;
    this.ivGameIcon = ivGameIcon;
    this.tvGame = tvGame;
    this.ivTvIcon = ivTvIcon;
    this.tvTv = tvTv;
    this.ivBookIcon = ivBookIcon;
    this.tvBook = tvBook;
    this.ivLiveIcon = ivLiveIcon;
    this.tvLive = tvLive;
    this.ivNbaIcon = ivNbaIcon;
    this.tvNba = tvNba;
    this.ivCbaIcon = ivCbaIcon;
    this.tvCba = tvCba;
    this.ivScoreIcon = ivScoreIcon;
    this.tvScore = tvScore;
    this.fillCardStatusBar = fillCardStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fill_status_bar;
      View fillStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fillStatusBar == null) {
        break missingId;
      }
      id = R.id.cl_hot_card;
      RelativeLayout clHotCard = ViewBindings.findChildViewById(rootView, id);
      if (clHotCard == null) {
        break missingId;
      }
      id = R.id.cl_video;
      RelativeLayout clVideo = ViewBindings.findChildViewById(rootView, id);
      if (clVideo == null) {
        break missingId;
      }
      id = R.id.cl_translate;
      RelativeLayout clTranslate = ViewBindings.findChildViewById(rootView, id);
      if (clTranslate == null) {
        break missingId;
      }
      id = R.id.cl_ems;
      RelativeLayout clEms = ViewBindings.findChildViewById(rootView, id);
      if (clEms == null) {
        break missingId;
      }
      id = R.id.cl_luna;
      RelativeLayout clLuna = ViewBindings.findChildViewById(rootView, id);
      if (clLuna == null) {
        break missingId;
      }
      id = R.id.cl_weather;
      RelativeLayout clWeather = ViewBindings.findChildViewById(rootView, id);
      if (clWeather == null) {
        break missingId;
      }
      id = R.id.cl_trend;
      RelativeLayout clTrend = ViewBindings.findChildViewById(rootView, id);
      if (clTrend == null) {
        break missingId;
      }
      id = R.id.cl_calculate;
      RelativeLayout clCalculate = ViewBindings.findChildViewById(rootView, id);
      if (clCalculate == null) {
        break missingId;
      }
      id = R.id.cl_house;
      RelativeLayout clHouse = ViewBindings.findChildViewById(rootView, id);
      if (clHouse == null) {
        break missingId;
      }
      id = R.id.cl_law;
      RelativeLayout clLaw = ViewBindings.findChildViewById(rootView, id);
      if (clLaw == null) {
        break missingId;
      }
      id = R.id.cl_sign_xzcx;
      RelativeLayout clSignXzcx = ViewBindings.findChildViewById(rootView, id);
      if (clSignXzcx == null) {
        break missingId;
      }
      id = R.id.cl_sign_sesx;
      RelativeLayout clSignSesx = ViewBindings.findChildViewById(rootView, id);
      if (clSignSesx == null) {
        break missingId;
      }
      id = R.id.cl_sign_sesc;
      RelativeLayout clSignSesc = ViewBindings.findChildViewById(rootView, id);
      if (clSignSesc == null) {
        break missingId;
      }
      id = R.id.cl_sign_essjq;
      RelativeLayout clSignEssjq = ViewBindings.findChildViewById(rootView, id);
      if (clSignEssjq == null) {
        break missingId;
      }
      id = R.id.cl_comic;
      RelativeLayout clComic = ViewBindings.findChildViewById(rootView, id);
      if (clComic == null) {
        break missingId;
      }
      id = R.id.cl_game;
      RelativeLayout clGame = ViewBindings.findChildViewById(rootView, id);
      if (clGame == null) {
        break missingId;
      }
      id = R.id.cl_tv;
      RelativeLayout clTv = ViewBindings.findChildViewById(rootView, id);
      if (clTv == null) {
        break missingId;
      }
      id = R.id.cl_book;
      RelativeLayout clBook = ViewBindings.findChildViewById(rootView, id);
      if (clBook == null) {
        break missingId;
      }
      id = R.id.cl_live;
      RelativeLayout clLive = ViewBindings.findChildViewById(rootView, id);
      if (clLive == null) {
        break missingId;
      }
      id = R.id.cl_nba;
      RelativeLayout clNba = ViewBindings.findChildViewById(rootView, id);
      if (clNba == null) {
        break missingId;
      }
      id = R.id.cl_cba;
      RelativeLayout clCba = ViewBindings.findChildViewById(rootView, id);
      if (clCba == null) {
        break missingId;
      }
      id = R.id.cl_score;
      RelativeLayout clScore = ViewBindings.findChildViewById(rootView, id);
      if (clScore == null) {
        break missingId;
      }
      id = R.id.v_dark_mask;
      View vDarkMask = ViewBindings.findChildViewById(rootView, id);
      if (vDarkMask == null) {
        break missingId;
      }
      id = R.id.ll_hot_card;
      LinearLayout llHotCard = ViewBindings.findChildViewById(rootView, id);
      if (llHotCard == null) {
        break missingId;
      }
      id = R.id.iv_hot_icon;
      ImageView ivHotIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHotIcon == null) {
        break missingId;
      }
      id = R.id.tv_hot_title;
      TextView tvHotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotTitle == null) {
        break missingId;
      }
      id = R.id.tv_hot_desc;
      TextView tvHotDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHotDesc == null) {
        break missingId;
      }
      id = R.id.iv_video_icon;
      ImageView ivVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoIcon == null) {
        break missingId;
      }
      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }
      id = R.id.tv_video_desc;
      TextView tvVideoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDesc == null) {
        break missingId;
      }
      id = R.id.tv_calculate_title;
      TextView tvCalculateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalculateTitle == null) {
        break missingId;
      }
      id = R.id.tv_calculate_desc;
      TextView tvCalculateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCalculateDesc == null) {
        break missingId;
      }
      id = R.id.tv_translate_title;
      TextView tvTranslateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateTitle == null) {
        break missingId;
      }
      id = R.id.tv_law_title;
      TextView tvLawTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLawTitle == null) {
        break missingId;
      }
      id = R.id.ll_tool_grid;
      LinearLayout llToolGrid = ViewBindings.findChildViewById(rootView, id);
      if (llToolGrid == null) {
        break missingId;
      }
      id = R.id.ll_sign_grid;
      LinearLayout llSignGrid = ViewBindings.findChildViewById(rootView, id);
      if (llSignGrid == null) {
        break missingId;
      }
      id = R.id.ll_fun_grid;
      LinearLayout llFunGrid = ViewBindings.findChildViewById(rootView, id);
      if (llFunGrid == null) {
        break missingId;
      }
      id = R.id.ll_sport_grid;
      LinearLayout llSportGrid = ViewBindings.findChildViewById(rootView, id);
      if (llSportGrid == null) {
        break missingId;
      }
      id = R.id.iv_translate_icon;
      ImageView ivTranslateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslateIcon == null) {
        break missingId;
      }
      id = R.id.tv_ps_3;
      TextView tvPs3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPs3 == null) {
        break missingId;
      }
      id = R.id.iv_ems_icon;
      ImageView ivEmsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmsIcon == null) {
        break missingId;
      }
      id = R.id.tv_ems;
      TextView tvEms = ViewBindings.findChildViewById(rootView, id);
      if (tvEms == null) {
        break missingId;
      }
      id = R.id.iv_luna_icon;
      ImageView ivLunaIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLunaIcon == null) {
        break missingId;
      }
      id = R.id.tv_luna;
      TextView tvLuna = ViewBindings.findChildViewById(rootView, id);
      if (tvLuna == null) {
        break missingId;
      }
      id = R.id.iv_weather_icon;
      ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherIcon == null) {
        break missingId;
      }
      id = R.id.tv_weather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }
      id = R.id.iv_trend_icon;
      ImageView ivTrendIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTrendIcon == null) {
        break missingId;
      }
      id = R.id.tv_trend;
      TextView tvTrend = ViewBindings.findChildViewById(rootView, id);
      if (tvTrend == null) {
        break missingId;
      }
      id = R.id.iv_calculate_icon;
      ImageView ivCalculateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCalculateIcon == null) {
        break missingId;
      }
      id = R.id.tv_calculate;
      TextView tvCalculate = ViewBindings.findChildViewById(rootView, id);
      if (tvCalculate == null) {
        break missingId;
      }
      id = R.id.iv_house_icon;
      ImageView ivHouseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHouseIcon == null) {
        break missingId;
      }
      id = R.id.tv_house;
      TextView tvHouse = ViewBindings.findChildViewById(rootView, id);
      if (tvHouse == null) {
        break missingId;
      }
      id = R.id.iv_law_icon;
      ImageView ivLawIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLawIcon == null) {
        break missingId;
      }
      id = R.id.tv_law;
      TextView tvLaw = ViewBindings.findChildViewById(rootView, id);
      if (tvLaw == null) {
        break missingId;
      }
      id = R.id.iv_sign_xzcx_icon;
      ImageView ivSignXzcxIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSignXzcxIcon == null) {
        break missingId;
      }
      id = R.id.tv_sign_xzcx;
      TextView tvSignXzcx = ViewBindings.findChildViewById(rootView, id);
      if (tvSignXzcx == null) {
        break missingId;
      }
      id = R.id.iv_sign_sesx_icon;
      ImageView ivSignSesxIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSignSesxIcon == null) {
        break missingId;
      }
      id = R.id.tv_sign_sesx;
      TextView tvSignSesx = ViewBindings.findChildViewById(rootView, id);
      if (tvSignSesx == null) {
        break missingId;
      }
      id = R.id.iv_sign_sesc_icon;
      ImageView ivSignSescIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSignSescIcon == null) {
        break missingId;
      }
      id = R.id.tv_sign_sesc;
      TextView tvSignSesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSignSesc == null) {
        break missingId;
      }
      id = R.id.iv_sign_ssjq_icon;
      ImageView ivSignSsjqIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSignSsjqIcon == null) {
        break missingId;
      }
      id = R.id.tv_sign_ssjq;
      TextView tvSignSsjq = ViewBindings.findChildViewById(rootView, id);
      if (tvSignSsjq == null) {
        break missingId;
      }
      id = R.id.iv_comic_icon;
      ImageView ivComicIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivComicIcon == null) {
        break missingId;
      }
      id = R.id.tv_comic;
      TextView tvComic = ViewBindings.findChildViewById(rootView, id);
      if (tvComic == null) {
        break missingId;
      }
      id = R.id.iv_game_icon;
      ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }
      id = R.id.tv_game;
      TextView tvGame = ViewBindings.findChildViewById(rootView, id);
      if (tvGame == null) {
        break missingId;
      }
      id = R.id.iv_tv_icon;
      ImageView ivTvIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTvIcon == null) {
        break missingId;
      }
      id = R.id.tv_tv;
      TextView tvTv = ViewBindings.findChildViewById(rootView, id);
      if (tvTv == null) {
        break missingId;
      }
      id = R.id.iv_book_icon;
      ImageView ivBookIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBookIcon == null) {
        break missingId;
      }
      id = R.id.tv_book;
      TextView tvBook = ViewBindings.findChildViewById(rootView, id);
      if (tvBook == null) {
        break missingId;
      }
      id = R.id.iv_live_icon;
      ImageView ivLiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveIcon == null) {
        break missingId;
      }
      id = R.id.tv_live;
      TextView tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }
      id = R.id.iv_nba_icon;
      ImageView ivNbaIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNbaIcon == null) {
        break missingId;
      }
      id = R.id.tv_nba;
      TextView tvNba = ViewBindings.findChildViewById(rootView, id);
      if (tvNba == null) {
        break missingId;
      }
      id = R.id.iv_cba_icon;
      ImageView ivCbaIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCbaIcon == null) {
        break missingId;
      }
      id = R.id.tv_cba;
      TextView tvCba = ViewBindings.findChildViewById(rootView, id);
      if (tvCba == null) {
        break missingId;
      }
      id = R.id.iv_score_icon;
      ImageView ivScoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivScoreIcon == null) {
        break missingId;
      }
      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }
      id = R.id.fill_card_status_bar;
      View fillCardStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fillCardStatusBar == null) {
        break missingId;
      }
      return new FragmentHomeNavigationBinding((LinearLayout) rootView, fillStatusBar, clHotCard, clVideo, clTranslate, clEms, clLuna, clWeather, clTrend, clCalculate, clHouse, clLaw, clSignXzcx, clSignSesx, clSignSesc, clSignEssjq, clComic, clGame, clTv, clBook, clLive, clNba, clCba, clScore, vDarkMask, llHotCard, ivHotIcon, tvHotTitle, tvHotDesc, ivVideoIcon, tvVideoTitle, tvVideoDesc, tvCalculateTitle, tvCalculateDesc, tvTranslateTitle, tvLawTitle, llToolGrid, llSignGrid, llFunGrid, llSportGrid, ivTranslateIcon, tvPs3, ivEmsIcon, tvEms, ivLunaIcon, tvLuna, ivWeatherIcon, tvWeather, ivTrendIcon, tvTrend, ivCalculateIcon, tvCalculate, ivHouseIcon, tvHouse, ivLawIcon, tvLaw, ivSignXzcxIcon, tvSignXzcx, ivSignSesxIcon, tvSignSesx, ivSignSescIcon, tvSignSesc, ivSignSsjqIcon, tvSignSsjq, ivComicIcon, tvComic, ivGameIcon, tvGame, ivTvIcon, tvTv, ivBookIcon, tvBook, ivLiveIcon, tvLive, ivNbaIcon, tvNba, ivCbaIcon, tvCba, ivScoreIcon, tvScore, fillCardStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
