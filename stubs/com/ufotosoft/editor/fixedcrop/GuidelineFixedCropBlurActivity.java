// Stand-in for the maker's guideline crop screen with a blurred backdrop (route
// "guideline_fixed_crop_blur"): the crop stand-in (see CropActivity).
package com.ufotosoft.editor.fixedcrop;

import com.ufotosoft.editor.crop.CropActivity;

public class GuidelineFixedCropBlurActivity extends CropActivity {
}
