/*
 * View contract for fetching OSS credentials: the inherited token callback plus a failure
 * callback.
 */
package com.midara.classroom.reporter.contract;

import com.midara.classroom.course.contract.OssTokenContract;

public interface ReportUploadContract {

    interface ReportUploadView extends OssTokenContract.OssTokenView {
        /** No OSS credentials could be had. */
        void onOssUploadFailed(long code, String message);
    }
}
