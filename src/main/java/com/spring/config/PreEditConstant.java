/*
 * Shared request codes and Intent extra keys for the pre-edit flow. They cover effect levels such
 * as filter, vignette, whitening and smoothing strength, and camera state such as mirroring,
 * camera id, device rotation and face rectangle. Further keys carry a top offset, an effect switch
 * and the launch source.
 */
package com.spring.config;

public class PreEditConstant {
	/**
	 * 0x6f is 111 decimal, apart from the share and edit request codes 0 and 1, so each returning
	 * result can be told apart.
	 */
	public static final int REQUEST_CODE_FILTER_MANAGE = 0x6f;
	// 换滤镜
	public static final int REQUEST_CODE_SHARE = 0x0; // 从分享回来
    public static final int REQUEST_CODE_EDIT = 0x1;
	
	public static final String INTENT_EXTRA_VIGNETTE = "vignette";// 暗角等级
	public static final String INTENT_EXTRA_FILTER = "filter"; // 滤镜id
	public static final String INTENT_EXTRA_FILTER_DEGREE = "filterDegree";
	public static final String INTENT_EXTRA_BRIGHTNESS = "brightness";
	public static final String INTENT_EXTRA_BLUR = "blur";
	public static final String INTENT_EXTRA_PARTICLES = "particles";
	public static final String INTENT_EXTRA_BEAUTY = "beauty"; // 美白等级
	public static final String INTENT_EXTRA_ASPECT = "aspect";
	public static final String INTENT_EXTRA_STRENGTH = "strength"; // 磨皮等级
	
	public static final String INTENT_EXTRA_MIRROR = "mirror"; // 是否镜像
	public static final String INTENT_EXTRA_CAMID = "cameraId"; // 前后置摄像头id
	public static final String INTENT_EXTRA_DEVROTATE = "deviceRotation"; // 设备旋转角度
	public static final String INTENT_EXTRA_FACERECT = "faceRect"; // 脸位置	

	// 带道具的编辑页穿参的key
	public static final String INTENT_EXTRA_TOP_OFFSET = "height_top_offset"; // 高度偏移量
	public static final String INTENT_EXTRA_SETTING_OPENEFFECT = "settingact_openeffect"; // 是否打开美白磨皮
	public static final String INTENT_EXTRA_START_MODE = "camera_start_from_what_intent";// 处理是从那个activity启动的

	public static final int CALLER_PREDITOR_ACTIVITY = 0x2;
}
