/*
 * The caller supplies the check; the observable emits the version answer.
 */
package com.peldadex.common.update;

import rx.Observable;

/**
 * 检查更新的实质操作，由使用方提供（结果需已切回主线程）
 */
public interface Updateable {

    Observable<UpdateResponse> checkUpdate();
}
