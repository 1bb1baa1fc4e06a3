/* Stand-in for Huawei HMS (com.huawei.hmf.tasks), not the real library. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
