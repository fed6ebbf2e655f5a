// Stand-in for the uni-app host's Weex container component (the parent handed to a component).
package com.taobao.weex.ui.component;

public class WXVContainer {
}
