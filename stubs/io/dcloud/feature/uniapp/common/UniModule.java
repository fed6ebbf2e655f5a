// Stand-in for the uni-app host's module base.
package io.dcloud.feature.uniapp.common;

import com.taobao.weex.common.WXModule;

public class UniModule extends WXModule {
}
