package com.midara.classroom.course.contract;

import com.garvabex.hetaolive.network.base.BaseViewListener;

public interface OssTokenContract {

    interface OssTokenView extends BaseViewListener {
        /** The OSS upload credentials (OSSGetToeknBean) from the server. */
        void onOssToken(Object ossToken);
    }
}
