// Stand-in for the host app's bot web view request: which bot and page a web view opens.
package org.telegram.ui.bots;

public class ll111i_2 {
    public int currentAccount;
    public long peerId;
    public long botId;
    public String shortName;

    /** The request for a bot's side-menu web app; the stand-in keeps the account, bot and name. */
    public static ll111i_2 l11l1l(int account, long peerId, long botId, String shortName, String buttonText, int type,
                                  int replyToMsgId, long monoforumTopicId, boolean silent, Object botApp,
                                  boolean allowWrite, String startParam, Object botUser, int flags,
                                  boolean compact, boolean fullscreen) {
        ll111i_2 props = new ll111i_2();
        props.currentAccount = account;
        props.peerId = peerId;
        props.botId = botId;
        props.shortName = shortName;
        return props;
    }
}
