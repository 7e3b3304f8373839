package com.peldadex.common.update;

/**
 * 检查更新的结果：0 出错，1 无更新，2 可选更新，3 强制更新，4 需卸载，8 非 Wi-Fi，9 无网络
 */
public interface UpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);

    void onUpdateStart();
}
