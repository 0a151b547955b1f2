package cn.jaldavik.system.net;

/**
 * 网络请求返回
 */
public interface NetCallback {
    /**
     * 返回成功
     *
     * @param cmd    请求命令
     * @param result 返回数据
     */
    void onNetSuccess(int cmd, NetResult result);

    /**
     * 返回服务器返回的错误数据
     *
     * @param cmd    cmd
     * @param result 数据
     * @return true表示处理了
     */
    boolean onNetError(int cmd, NetResult result);
}
