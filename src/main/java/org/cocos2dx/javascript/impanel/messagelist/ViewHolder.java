/*
 * Base for message rows: each subclass fills its views from one history bean, with a flag saying
 * whether the date line is shown.
 */
package org.cocos2dx.javascript.impanel.messagelist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.cocos2dx.javascript.impanel.messagelist.bean.IMMsgHistoryBean;

public abstract class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(IMMsgHistoryBean msgHistoryBean, boolean isShowDate);
}
