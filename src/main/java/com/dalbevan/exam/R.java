package com.dalbevan.exam;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int background=0x7f040003;
        public static final int black=0x7f04000c;
        public static final int black_dark=0x7f04000d;
        public static final int default_color=0x7f040002;
        public static final int gray=0x7f040010;
        public static final int gray_cold=0x7f04000f;
        public static final int gray_warm=0x7f04000e;
        public static final int green=0x7f040012;
        public static final int layout_bg=0x7f040004;
        public static final int right_answer=0x7f04000b;
        public static final int select_answered=0x7f04000a;
        public static final int select_default=0x7f040008;
        public static final int select_select=0x7f040009;
        public static final int select_error=0x7f040001;
        public static final int select_right=0x7f040000;
        public static final int text_color=0x7f040005;
        public static final int titlebar_bg=0x7f040007;
        public static final int tv_stroke=0x7f040006;
        public static final int white=0x7f040011;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int angui=0x7f020000;
        public static final int biandian=0x7f020001;
        public static final int dialogtitle=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int list_divider=0x7f020004;
        public static final int nav_bar=0x7f020005;
        public static final int nav_bar_focus=0x7f020006;
        public static final int peidian=0x7f020007;
        public static final int tvbar=0x7f020008;
        public static final int tvbar2=0x7f020009;
        public static final int tvbar3=0x7f02000a;
        public static final int tvbar_title_about=0x7f02000b;
        public static final int tvbar_title_back=0x7f02000c;
        public static final int xianlu=0x7f02000d;
    }
    public static final class id {
        public static final int action_settings=0x7f090057;
        public static final int adRel=0x7f09000f;
        public static final int adText=0x7f090010;
        public static final int adsRl=0x7f090037;
        public static final int answerA=0x7f09000a;
        public static final int answerB=0x7f09000b;
        public static final int answerC=0x7f09000c;
        public static final int answerD=0x7f09000d;
        public static final int answerDialog=0x7f090039;
        public static final int answerE=0x7f090032;
        public static final int answerF=0x7f090033;
        public static final int back=0x7f090050;
        public static final int bottomRl=0x7f090034;
        public static final int bottonText=0x7f090035;
        public static final int case_biandian=0x7f090019;
        public static final int case_peidian=0x7f090023;
        public static final int case_xianlu=0x7f09002c;
        public static final int clearRecord=0x7f090048;
        public static final int clearlayout=0x7f090047;
        public static final int closeDialog=0x7f09003a;
        public static final int collect=0x7f090051;
        public static final int cursor=0x7f090004;
        public static final int delect=0x7f090052;
        public static final int discuss_biandian=0x7f090018;
        public static final int discuss_peidian=0x7f090022;
        public static final int discuss_xianlu=0x7f09002b;
        public static final int error_biandian=0x7f09001a;
        public static final int error_peidian=0x7f090024;
        public static final int error_xianlu=0x7f09002d;
        public static final int explaination=0x7f09000e;
        public static final int fill_blanks_biandian=0x7f090015;
        public static final int fill_blanks_peidian=0x7f09001f;
        public static final int fill_blanks_xianlu=0x7f090028;
        public static final int gridView1=0x7f090049;
        public static final int iv_splash=0x7f090036;
        public static final int judgement_biandian=0x7f090016;
        public static final int judgement_peidian=0x7f090020;
        public static final int judgement_xianlu=0x7f090029;
        public static final int linearLayout1=0x7f090000;
        public static final int listview=0x7f090046;
        public static final int multsele_biandian=0x7f090014;
        public static final int multsele_peidian=0x7f09001e;
        public static final int multsele_xianlu=0x7f090027;
        public static final int pvr_user_pager=0x7f090005;
        public static final int question=0x7f090008;
        public static final int question_type=0x7f090012;
        public static final int radioGroup=0x7f090009;
        public static final int rb_blanks=0x7f090040;
        public static final int rb_case=0x7f090044;
        public static final int rb_discuss=0x7f090043;
        public static final int rb_judgement=0x7f09003f;
        public static final int rb_mult=0x7f09003e;
        public static final int rb_other=0x7f090045;
        public static final int rb_simple=0x7f090042;
        public static final int rb_single=0x7f09003d;
        public static final int rg1=0x7f09003c;
        public static final int rg2=0x7f090041;
        public static final int scro_blanks=0x7f090011;
        public static final int scro_judgement=0x7f090030;
        public static final int scro_mult=0x7f090031;
        public static final int scro_showanswer=0x7f090038;
        public static final int scro_single=0x7f090007;
        public static final int search_biandian=0x7f09001b;
        public static final int search_peidian=0x7f090025;
        public static final int search_xianlu=0x7f09002e;
        public static final int searchview=0x7f09003b;
        public static final int selectSubject=0x7f090053;
        public static final int selectSubject_right=0x7f09004b;
        public static final int selectSubject_wrong=0x7f09004c;
        public static final int showAnswer=0x7f090056;
        public static final int simple_ans_biandian=0x7f090017;
        public static final int simple_ans_peidian=0x7f090021;
        public static final int simple_ans_xianlu=0x7f09002a;
        public static final int sing_sele_xwx=0x7f090006;
        public static final int single_sele_biandian=0x7f090013;
        public static final int single_sele_peidian=0x7f09001d;
        public static final int single_sele_xianlu=0x7f090026;
        public static final int state1=0x7f09004a;
        public static final int subjectBottom=0x7f090055;
        public static final int subjectTop=0x7f090054;
        public static final int text1=0x7f090001;
        public static final int text2=0x7f090002;
        public static final int text3=0x7f090003;
        public static final int textView1=0x7f09002f;
        public static final int title_back=0x7f09004d;
        public static final int title_sec_layout=0x7f09001c;
        public static final int titlebar_about=0x7f09004f;
        public static final int titlebar_title=0x7f09004e;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_practice=0x7f030001;
        public static final int adlayout=0x7f030002;
        public static final int blanks=0x7f030003;
        public static final int firstpage_jiben=0x7f030004;
        public static final int firstpage_peidian=0x7f030005;
        public static final int firstpage_xianlu=0x7f030006;
        public static final int item_gridview=0x7f030007;
        public static final int judgement=0x7f030008;
        public static final int mult_sele=0x7f030009;
        public static final int mult_sele2=0x7f03000a;
        public static final int mysplash=0x7f03000b;
        public static final int search_showanswer=0x7f03000c;
        public static final int searchpage=0x7f03000d;
        public static final int select_subject=0x7f03000e;
        public static final int titlebar=0x7f03000f;
        public static final int titlebar_firstpage=0x7f030010;
        public static final int toolbar=0x7f030011;
        public static final int toolbar2=0x7f030012;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
        public static final int jiben=0x7f070005;
        public static final int qiye=0x7f070004;
        public static final int suzhi=0x7f070003;
        public static final int zhuanye=0x7f070007;
        public static final int zhuying=0x7f070006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060001;
        public static final int AppTheme=0x7f060002;
        public static final int notitle=0x7f060000;
    }
}
