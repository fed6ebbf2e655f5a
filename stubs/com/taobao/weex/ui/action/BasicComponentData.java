// Stand-in for the uni-app host's Weex component description.
package com.taobao.weex.ui.action;

public class BasicComponentData {
}
