package io.dcloud.feature.gallerydmc;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int default_text_color = 0x7f050074;
    }

    public static final class drawable {
        private drawable() {}

        public static final int dcloud_gallery_action_btn = 0x7f0700a0;
        public static final int dcloud_gallery_btn_selected = 0x7f0700a1;
        public static final int dcloud_gallery_btn_unselected = 0x7f0700a2;
        public static final int dcloud_gallery_default_check = 0x7f0700a3;
        public static final int dcloud_gallery_default_image = 0x7f0700a4;
        public static final int dcloud_gallery_ic_back = 0x7f0700a5;
        public static final int dcloud_gallery_text_indicator = 0x7f0700a6;
        public static final int dcloud_gallery_video = 0x7f0700a7;
    }

    public static final class id {
        private id() {}

        public static final int bar_title = 0x7f080055;
        public static final int bottom = 0x7f08007c;
        public static final int btn_back = 0x7f08007e;
        public static final int category_btn = 0x7f080086;
        public static final int check_image = 0x7f08008c;
        public static final int check_layout = 0x7f08008d;
        public static final int cover = 0x7f0800a0;
        public static final int done = 0x7f0800d1;
        public static final int footer = 0x7f0800ec;
        public static final int gif_info = 0x7f0800f8;
        public static final int indicator = 0x7f080108;
        public static final int mask_view = 0x7f080137;
        public static final int media_image = 0x7f08013b;
        public static final int name = 0x7f080143;
        public static final int page = 0x7f08014d;
        public static final int path = 0x7f080152;
        public static final int photoview = 0x7f080155;
        public static final int play_view = 0x7f080157;
        public static final int preview = 0x7f080159;
        public static final int recycler_view = 0x7f080164;
        public static final int select_text = 0x7f080186;
        public static final int size = 0x7f080196;
        public static final int textView_gif = 0x7f0801b5;
        public static final int textView_size = 0x7f0801b6;
        public static final int top = 0x7f0801c1;
        public static final int video_info = 0x7f0801ef;
        public static final int viewpager = 0x7f0801f4;
    }

    public static final class layout {
        private layout() {}

        public static final int dcloud_gallery_folders_view_item = 0x7f0a0057;
        public static final int dcloud_gallery_media_view_item = 0x7f0a0058;
        public static final int dcloud_gallery_picker_actionbar = 0x7f0a0059;
        public static final int dcloud_gallery_picker_main = 0x7f0a005a;
        public static final int dcloud_gallery_preview_actionbar = 0x7f0a005b;
        public static final int dcloud_gallery_preview_bottombar = 0x7f0a005c;
        public static final int dcloud_gallery_preview_fragment_item = 0x7f0a005d;
        public static final int dcloud_gallery_preview_main = 0x7f0a005e;
    }

    public static final class string {
        private string() {}

        public static final int dcloud_gallery_all_dir_name = 0x7f0c00af;
        public static final int dcloud_gallery_all_image = 0x7f0c00b0;
        public static final int dcloud_gallery_all_video = 0x7f0c00b1;
        public static final int dcloud_gallery_cant_play_video = 0x7f0c00b3;
        public static final int dcloud_gallery_count_string = 0x7f0c00b4;
        public static final int dcloud_gallery_done = 0x7f0c00b5;
        public static final int dcloud_gallery_library_name = 0x7f0c00b6;
        public static final int dcloud_gallery_msg_amount_limit = 0x7f0c00b7;
        public static final int dcloud_gallery_msg_size_limit = 0x7f0c00b8;
        public static final int dcloud_gallery_preview = 0x7f0c00b9;
        public static final int dcloud_gallery_read_external_storage = 0x7f0c00ba;
        public static final int dcloud_gallery_select = 0x7f0c00bb;
        public static final int dcloud_gallery_select_image_title = 0x7f0c00bc;
        public static final int dcloud_gallery_select_null = 0x7f0c00bd;
        public static final int dcloud_gallery_select_title = 0x7f0c00be;
        public static final int dcloud_gallery_select_video_title = 0x7f0c00bf;
        public static final int dcloud_gallery_video = 0x7f0c00c0;
        public static final int dcloud_gallery_video_dir_name = 0x7f0c00c1;
    }
}
