// Stand-in for the maker's guideline crop screen (route "guideline_fixed_crop" and the action
// "com_ufotosoft_action_guideline_fixed_crop"): the crop stand-in (see CropActivity).
package com.ufotosoft.editor.fixedcrop;

import com.ufotosoft.editor.crop.CropActivity;

public class GuidelineFixedCropActivity extends CropActivity {
}
