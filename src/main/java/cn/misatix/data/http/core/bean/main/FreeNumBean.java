/*
 * Pairs a channel name with its free-use count; free_num starts at 0 and has no setter.
 */
package cn.misatix.data.http.core.bean.main;

/**
 * free_use_json 里每个渠道的免费次数
 */
public class FreeNumBean {
    public String channel;
    public int free_num;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getFree_num() {
        return free_num;
    }
}
