/*
 * No-op base for row builders: it keeps the activity, given at construction and replaceable
 * through initWithContext, and otherwise creates no holder, binds nothing, ignores clicks and
 * reports view type 0. Subclasses override only what they need.
 */
package com.spring.gallery.itembuilder.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.spring.gallery.itembuilder.IItemBuilder;

public class AbstractItemBuilder implements IItemBuilder {

    protected Activity activity = null;
    public AbstractItemBuilder(Activity activity) {
        this.activity = activity;
    }
    /**
     * 初始化方块创建工具需要的环境信息
     * @param act
     */
    @Override
    public void initWithContext(Activity act) {
        activity = act;
    }

    /**
     * 创建方块层级
     *
     * @param parent
     * @param viewType
     * @param realPosition
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, int realPosition) {
        // Returns null, so any subclass whose rows are shown must override this.
        return null;
    }

    /**
     * 绑定view 层级
     *
     * @param holder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {

    }

    /**
     * 用户点击触发动作
     */
    @Override
    public void clickAction(Context context) {

    }

    @Override
    public int getItemViewType() {
        // Type 0 is also DateBuilder's, so a subclass keeping this default shares that view type.
        return 0;
    }

    @Override
    public void destory() {

    }
}
