// Literal resource ids the code uses whose names are unknown: pinned to placeholder names (read by tools/pin-ids.sh).
// Only literals that R.java, R$id.java and R$drawable.java do not already name. The two anim literals
// (0x7f01003f, 0x7f010043, ReadingActivity) are left out: aapt 1 reserves type 0x01 for attr, so they cannot be pinned.
public final class R {
  public static final class color {
    public static final int lit_color_7f060027 = 0x7f060027;
    public static final int lit_color_7f060028 = 0x7f060028;
    public static final int lit_color_7f060030 = 0x7f060030;
    public static final int lit_color_7f060031 = 0x7f060031;
    public static final int lit_color_7f060039 = 0x7f060039;
    public static final int lit_color_7f060047 = 0x7f060047;
    public static final int lit_color_7f060049 = 0x7f060049;
    public static final int lit_color_7f06004a = 0x7f06004a;
    public static final int lit_color_7f060053 = 0x7f060053;
    public static final int lit_color_7f060056 = 0x7f060056;
    public static final int lit_color_7f060087 = 0x7f060087;
    public static final int lit_color_7f060088 = 0x7f060088;
    public static final int lit_color_7f060089 = 0x7f060089;
    public static final int lit_color_7f06008a = 0x7f06008a;
    public static final int lit_color_7f06008b = 0x7f06008b;
    public static final int lit_color_7f06008c = 0x7f06008c;
    public static final int lit_color_7f0600b7 = 0x7f0600b7;
    public static final int lit_color_7f0600c2 = 0x7f0600c2;
    public static final int lit_color_7f0600c5 = 0x7f0600c5;
    public static final int lit_color_7f0600fe = 0x7f0600fe;
    public static final int lit_color_7f0600ff = 0x7f0600ff;
    public static final int lit_color_7f060100 = 0x7f060100;
    public static final int lit_color_7f060312 = 0x7f060312;
    public static final int lit_color_7f060313 = 0x7f060313;
    public static final int lit_color_7f06035b = 0x7f06035b;
    public static final int lit_color_7f06035c = 0x7f06035c;
    public static final int lit_color_7f06035f = 0x7f06035f;
    public static final int lit_color_7f060360 = 0x7f060360;
    public static final int lit_color_7f060361 = 0x7f060361;
    public static final int lit_color_7f060362 = 0x7f060362;
    public static final int lit_color_7f060365 = 0x7f060365;
    public static final int lit_color_7f060366 = 0x7f060366;
    public static final int lit_color_7f060367 = 0x7f060367;
    public static final int lit_color_7f060368 = 0x7f060368;
    public static final int lit_color_7f060374 = 0x7f060374;
    public static final int lit_color_7f060375 = 0x7f060375;
    public static final int lit_color_7f060376 = 0x7f060376;
    public static final int lit_color_7f060377 = 0x7f060377;
    public static final int lit_color_7f06037d = 0x7f06037d;
    public static final int lit_color_7f060388 = 0x7f060388;
    public static final int lit_color_7f060389 = 0x7f060389;
    public static final int lit_color_7f06038a = 0x7f06038a;
    public static final int lit_color_7f06038b = 0x7f06038b;
    public static final int lit_color_7f06038c = 0x7f06038c;
    public static final int lit_color_7f06038e = 0x7f06038e;
    public static final int lit_color_7f06038f = 0x7f06038f;
    public static final int lit_color_7f060391 = 0x7f060391;
    public static final int lit_color_7f060397 = 0x7f060397;
    public static final int lit_color_7f060398 = 0x7f060398;
    public static final int lit_color_7f060399 = 0x7f060399;
    public static final int lit_color_7f06039a = 0x7f06039a;
    public static final int lit_color_7f0603a4 = 0x7f0603a4;
    public static final int lit_color_7f0603ab = 0x7f0603ab;
    public static final int lit_color_7f0603ac = 0x7f0603ac;
    public static final int lit_color_7f0603ad = 0x7f0603ad;
    public static final int lit_color_7f0603b1 = 0x7f0603b1;
  }
  public static final class dimen {
    public static final int lit_dimen_7f070055 = 0x7f070055;
  }
  public static final class mipmap {
    public static final int lit_mipmap_7f0f0010 = 0x7f0f0010;
  }
  public static final class string {
    public static final int lit_string_7f120000 = 0x7f120000;
    public static final int lit_string_7f120001 = 0x7f120001;
    public static final int lit_string_7f120002 = 0x7f120002;
    public static final int lit_string_7f120003 = 0x7f120003;
    public static final int lit_string_7f120004 = 0x7f120004;
    public static final int lit_string_7f120005 = 0x7f120005;
    public static final int lit_string_7f12004e = 0x7f12004e;
    public static final int lit_string_7f12004f = 0x7f12004f;
    public static final int lit_string_7f120050 = 0x7f120050;
    public static final int lit_string_7f120051 = 0x7f120051;
    public static final int lit_string_7f120052 = 0x7f120052;
    public static final int lit_string_7f120053 = 0x7f120053;
    public static final int lit_string_7f120054 = 0x7f120054;
    public static final int lit_string_7f12007d = 0x7f12007d;
    public static final int lit_string_7f120081 = 0x7f120081;
    public static final int lit_string_7f12008f = 0x7f12008f;
    public static final int lit_string_7f120090 = 0x7f120090;
    public static final int lit_string_7f1200a9 = 0x7f1200a9;
    public static final int lit_string_7f1200e6 = 0x7f1200e6;
    public static final int lit_string_7f1200e7 = 0x7f1200e7;
    public static final int lit_string_7f1200ea = 0x7f1200ea;
    public static final int lit_string_7f1200eb = 0x7f1200eb;
    public static final int lit_string_7f1200ec = 0x7f1200ec;
    public static final int lit_string_7f120110 = 0x7f120110;
    public static final int lit_string_7f120116 = 0x7f120116;
    public static final int lit_string_7f120117 = 0x7f120117;
    public static final int lit_string_7f120118 = 0x7f120118;
    public static final int lit_string_7f120119 = 0x7f120119;
    public static final int lit_string_7f12012b = 0x7f12012b;
    public static final int lit_string_7f120143 = 0x7f120143;
    public static final int lit_string_7f120258 = 0x7f120258;
    public static final int lit_string_7f12025b = 0x7f12025b;
    public static final int lit_string_7f120262 = 0x7f120262;
    public static final int lit_string_7f120263 = 0x7f120263;
    public static final int lit_string_7f120264 = 0x7f120264;
    public static final int lit_string_7f120266 = 0x7f120266;
    public static final int lit_string_7f1202b8 = 0x7f1202b8;
    public static final int lit_string_7f1202eb = 0x7f1202eb;
    public static final int lit_string_7f120326 = 0x7f120326;
    public static final int lit_string_7f120331 = 0x7f120331;
    public static final int lit_string_7f12035e = 0x7f12035e;
    public static final int lit_string_7f12035f = 0x7f12035f;
    public static final int lit_string_7f120360 = 0x7f120360;
    public static final int lit_string_7f120377 = 0x7f120377;
    public static final int lit_string_7f120381 = 0x7f120381;
    public static final int lit_string_7f120382 = 0x7f120382;
    public static final int lit_string_7f1203a2 = 0x7f1203a2;
    public static final int lit_string_7f1203a3 = 0x7f1203a3;
    public static final int lit_string_7f1203a4 = 0x7f1203a4;
    public static final int lit_string_7f1203a5 = 0x7f1203a5;
    public static final int lit_string_7f1203d9 = 0x7f1203d9;
    public static final int lit_string_7f1203da = 0x7f1203da;
    public static final int lit_string_7f12040d = 0x7f12040d;
    public static final int lit_string_7f12042e = 0x7f12042e;
    public static final int lit_string_7f12042f = 0x7f12042f;
    public static final int lit_string_7f120430 = 0x7f120430;
    public static final int lit_string_7f1204a5 = 0x7f1204a5;
    public static final int lit_string_7f1204fb = 0x7f1204fb;
    public static final int lit_string_7f120596 = 0x7f120596;
    public static final int lit_string_7f120597 = 0x7f120597;
  }
}
