package com.mitario.mob;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f09004b;
		public static final int ssdk_alipay = 0x7f09006c;
		public static final int ssdk_alipay_client_inavailable = 0x7f09006d;
		public static final int ssdk_baidutieba = 0x7f09006e;
		public static final int ssdk_baidutieba_client_inavailable = 0x7f09006f;
		public static final int ssdk_bluetooth = 0x7f090070;
		public static final int ssdk_douban = 0x7f090071;
		public static final int ssdk_dropbox = 0x7f090072;
		public static final int ssdk_email = 0x7f090073;
		public static final int ssdk_evernote = 0x7f090074;
		public static final int ssdk_facebook = 0x7f090075;
		public static final int ssdk_facebookmessenger = 0x7f090076;
		public static final int ssdk_facebookmessenger_client_inavailable = 0x7f090077;
		public static final int ssdk_flickr = 0x7f090078;
		public static final int ssdk_foursquare = 0x7f090079;
		public static final int ssdk_google_plus_client_inavailable = 0x7f09007a;
		public static final int ssdk_googleplus = 0x7f09007b;
		public static final int ssdk_instagram = 0x7f09007c;
		public static final int ssdk_instagram_client_inavailable = 0x7f09007d;
		public static final int ssdk_instapager_email_or_password_incorrect = 0x7f09007e;
		public static final int ssdk_instapager_login_html = 0x7f09007f;
		public static final int ssdk_instapaper = 0x7f090080;
		public static final int ssdk_instapaper_email = 0x7f090081;
		public static final int ssdk_instapaper_login = 0x7f090082;
		public static final int ssdk_instapaper_logining = 0x7f090083;
		public static final int ssdk_instapaper_pwd = 0x7f090084;
		public static final int ssdk_kaixin = 0x7f090085;
		public static final int ssdk_kakaostory = 0x7f090086;
		public static final int ssdk_kakaostory_client_inavailable = 0x7f090087;
		public static final int ssdk_kakaotalk = 0x7f090088;
		public static final int ssdk_kakaotalk_client_inavailable = 0x7f090089;
		public static final int ssdk_laiwang = 0x7f09008a;
		public static final int ssdk_laiwang_client_inavailable = 0x7f09008b;
		public static final int ssdk_laiwangmoments = 0x7f09008c;
		public static final int ssdk_line = 0x7f09008d;
		public static final int ssdk_line_client_inavailable = 0x7f09008e;
		public static final int ssdk_linkedin = 0x7f09008f;
		public static final int ssdk_mingdao = 0x7f090090;
		public static final int ssdk_mingdao_share_content = 0x7f090091;
		public static final int ssdk_neteasemicroblog = 0x7f090092;
		public static final int ssdk_oks_cancel = 0x7f090093;
		public static final int ssdk_oks_confirm = 0x7f090094;
		public static final int ssdk_oks_contacts = 0x7f090095;
		public static final int ssdk_oks_multi_share = 0x7f090096;
		public static final int ssdk_oks_pull_to_refresh = 0x7f090097;
		public static final int ssdk_oks_refreshing = 0x7f090098;
		public static final int ssdk_oks_release_to_refresh = 0x7f090099;
		public static final int ssdk_oks_share = 0x7f09009a;
		public static final int ssdk_oks_share_canceled = 0x7f09009b;
		public static final int ssdk_oks_share_completed = 0x7f09009c;
		public static final int ssdk_oks_share_failed = 0x7f09009d;
		public static final int ssdk_oks_sharing = 0x7f09009e;
		public static final int ssdk_pinterest = 0x7f09009f;
		public static final int ssdk_pinterest_client_inavailable = 0x7f0900a0;
		public static final int ssdk_pocket = 0x7f0900a1;
		public static final int ssdk_qq = 0x7f0900a2;
		public static final int ssdk_qq_client_inavailable = 0x7f0900a3;
		public static final int ssdk_qzone = 0x7f0900a4;
		public static final int ssdk_renren = 0x7f0900a5;
		public static final int ssdk_share_to_baidutieba = 0x7f0900a6;
		public static final int ssdk_share_to_mingdao = 0x7f0900a7;
		public static final int ssdk_share_to_qq = 0x7f0900a8;
		public static final int ssdk_share_to_qzone = 0x7f0900a9;
		public static final int ssdk_share_to_qzone_default = 0x7f0900aa;
		public static final int ssdk_shortmessage = 0x7f0900ab;
		public static final int ssdk_sinaweibo = 0x7f0900ac;
		public static final int ssdk_sohumicroblog = 0x7f0900ad;
		public static final int ssdk_sohusuishenkan = 0x7f0900ae;
		public static final int ssdk_tencentweibo = 0x7f0900af;
		public static final int ssdk_tumblr = 0x7f0900b0;
		public static final int ssdk_twitter = 0x7f0900b1;
		public static final int ssdk_use_login_button = 0x7f0900b2;
		public static final int ssdk_vkontakte = 0x7f0900b3;
		public static final int ssdk_website = 0x7f0900b4;
		public static final int ssdk_wechat = 0x7f0900b5;
		public static final int ssdk_wechat_client_inavailable = 0x7f0900b6;
		public static final int ssdk_wechatfavorite = 0x7f0900b7;
		public static final int ssdk_wechatmoments = 0x7f0900b8;
		public static final int ssdk_weibo_oauth_regiseter = 0x7f0900b9;
		public static final int ssdk_weibo_upload_content = 0x7f0900ba;
		public static final int ssdk_whatsapp = 0x7f0900bb;
		public static final int ssdk_whatsapp_client_inavailable = 0x7f0900bc;
		public static final int ssdk_yixin = 0x7f0900bd;
		public static final int ssdk_yixin_client_inavailable = 0x7f0900be;
		public static final int ssdk_yixinmoments = 0x7f0900bf;
		public static final int ssdk_youdao = 0x7f0900c0;
	}
	public static final class drawable {
		public static final int ssdk_oks_classic_platform_cell_back = 0x7f0200b5;
		public static final int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f0200d1;
		public static final int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f0200d2;
		public static final int ssdk_oks_classic_progressbar = 0x7f0200b6;
		public static final int ssdk_oks_classic_qq = 0x7f0200b7;
		public static final int ssdk_oks_classic_qzone = 0x7f0200b8;
		public static final int ssdk_oks_classic_shortmessage = 0x7f0200b9;
		public static final int ssdk_oks_classic_sinaweibo = 0x7f0200ba;
		public static final int ssdk_oks_classic_wechat = 0x7f0200bb;
		public static final int ssdk_oks_classic_wechatmoments = 0x7f0200bc;
		public static final int x_bg_white_frame = 0x7f0200cc;
	}
	public static final class id {
		public static final int iv = 0x7f10013f;
		public static final int message = 0x7f100140;
		public static final int progress = 0x7f10013e;
	}
	public static final class layout {
		public static final int dialog_loading = 0x7f040053;
	}
	public static final class style {
		public static final int DialogThemeNoTitle = 0x7f0b00da;
	}
}
