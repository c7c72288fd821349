// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), written for this project. The IM service can't be had
// here: groups live in this process, and a message sent to a group goes to every registered message listener.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, Set<String>> members = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    private Set<String> group(String groupId) {
        Set<String> set = members.get(groupId);
        if (set == null) {
            set = new HashSet<>();
            members.put(groupId, set);
        }
        return set;
    }

    boolean isMember(String groupId) {
        return group(groupId).contains(TIMManager.getInstance().user);
    }

    /**
     * The reason is ignored in this stub and the join succeeds at once, while the real service may
     * hold the request for group admins to approve.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        change(groupId, true, callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        change(groupId, false, callBack);
    }

    private void change(String groupId, boolean join, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.user == null) {
            manager.handler.post(() -> callBack.onError(6014, "not logged in"));
            return;
        }
        Set<String> group = group(groupId);
        if (!join && !group.remove(manager.user)) {
            manager.handler.post(() -> callBack.onError(10007, "not a member of group " + groupId));
            return;
        }
        if (join) {
            group.add(manager.user);
        }
        manager.handler.post(() -> {
            callBack.onSuccess();
            manager.groupChanged();
        });
    }

    /**
     * Each result here carries only a member count, whereas the SDK's result also holds the
     * group's name, owner and other details.
     */
    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> callBack) {
        List<TIMGroupDetailInfoResult> results = new ArrayList<>();
        for (String id : groupIds) {
            results.add(new TIMGroupDetailInfoResult(group(id).size()));
        }
        TIMManager.getInstance().handler.post(() -> callBack.onSuccess(results));
    }
}
