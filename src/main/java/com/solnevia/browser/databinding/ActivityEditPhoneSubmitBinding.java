package com.solnevia.browser.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only its LinearLayout root through getRoot and holds no handles to child views.
 */
public final class ActivityEditPhoneSubmitBinding
    implements
        ViewBinding {
            @
            NonNull
            private
            LinearLayout
            rootView
            ;

            @
            Override



            @
            NonNull


            public
            LinearLayout getRoot ( ) {
            return
            rootView ;
            }

            }
