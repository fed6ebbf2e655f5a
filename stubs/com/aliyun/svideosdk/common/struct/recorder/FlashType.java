// Stand-in for the short-video SDK (not served): the flash modes.
package com.aliyun.svideosdk.common.struct.recorder;

public enum FlashType { OFF, ON, AUTO, TORCH }
