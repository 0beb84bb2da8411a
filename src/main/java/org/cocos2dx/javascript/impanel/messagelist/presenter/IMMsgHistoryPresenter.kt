/*
 * Requests message history through the base presenter's apiService and addDisposable, and hands
 * the result or a network error to the attached view. An absent response or a null or empty
 * message list reaches the view as null, so the view has a single case for nothing to show. The
 * class is Parcelable but writes and reads no fields, so a copy rebuilt from a Parcel is simply a
 * new instance.
 */
package org.cocos2dx.javascript.impanel.messagelist.presenter

import android.os.Parcel
import android.os.Parcelable
import org.cocos2dx.javascript.impanel.messagelist.bean.IMMsgHistoryBeanList
import org.cocos2dx.javascript.impanel.messagelist.bean.IMMsgHistoryRequest
import org.cocos2dx.javascript.impanel.messagelist.contract.IMMsgHistoryContract
import org.cocos2dx.javascript.impanel.presenter.BasePresenter
import org.cocos2dx.javascript.impanel.util.DataTransformUtil
import org.cocos2dx.javascript.impanel.util.Optional

class IMMsgHistoryPresenter() : BasePresenter<IMMsgHistoryContract.View>(),
    IMMsgHistoryContract.Presenter, Parcelable {
    override fun getFirstMsgHistoryList(imMsgHistoryRequest: IMMsgHistoryRequest) {
        // Failures reach the view through onNetError with a fixed first argument of 1, followed by
        // the error message and code.
        addDisposable(
            DataTransformUtil.transformData(apiService.getIMMsgHistoryList(imMsgHistoryRequest)),
            onSuccessAction = { response: Optional<IMMsgHistoryBeanList> ->
                if (response.isEmpty || response.get().msgList.isNullOrEmpty()) {
                    // isEmpty is checked before get(), so msgList is read only when a value is
                    // present; a null msgList and an empty one both lead here.
                    view.onGetMsgHistory(null)
                } else {
                    view.onGetMsgHistory(response.get())
                }
            },
            onFailsAction = { errorMsg: String, code: Int ->
                view.onNetError(1, errorMsg, code)
            }
        )
    }

    /**
     * Reads nothing from the parcel, matching writeToParcel, which writes nothing.
     */
    constructor(parcel: Parcel) : this() {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR lets Android rebuild the presenter from a Parcel; newArray returns an array of nulls
     * of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<IMMsgHistoryPresenter> {
        override fun createFromParcel(parcel: Parcel): IMMsgHistoryPresenter {
            return IMMsgHistoryPresenter(parcel)
        }

        override fun newArray(size: Int): Array<IMMsgHistoryPresenter?> {
            return arrayOfNulls(size)
        }
    }
}
