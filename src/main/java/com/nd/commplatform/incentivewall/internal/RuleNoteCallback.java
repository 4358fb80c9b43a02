package com.nd.commplatform.incentivewall.internal;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdRuleInfo;
import com.nd.incentive.entity.NdRuleNoteInfo;

import java.util.ArrayList;

/**
 * Adapts a rule list result into a rule note list, keeping only each rule's ruleId and note.
 */
class RuleNoteCallback extends NdCallbackListener<NdPageList<NdRuleInfo>> {
    final DataManager outer;
    private final NdCallbackListener listener;

    RuleNoteCallback(DataManager dataManager, NdCallbackListener ndCallbackListener) {
        this.outer = dataManager;
        this.listener = ndCallbackListener;
    }

    @Override
    public void callback(int code, NdPageList<NdRuleInfo> ndPageList) {
        this.convertRuleNotes(code, ndPageList);
    }

    /**
     * The listener is always called exactly once with the original code. Null input gives null. A
     * non-zero code or an empty list still copies pagination and total count, but sets no list.
     */
    public void convertRuleNotes(int code, NdPageList<NdRuleInfo> ndPageList) {
        NdPageList<NdRuleNoteInfo> ndPageList2 = new NdPageList<NdRuleNoteInfo>();
        if (ndPageList != null) {
            ndPageList2.setPagination(ndPageList.getPagination());
            ndPageList2.setTotalCount(ndPageList.getTotalCount());
            if (code == 0) {
                if (ndPageList.getList() != null && ndPageList.getList().size() > 0) {
                    ArrayList<NdRuleNoteInfo> arrayList = new ArrayList<NdRuleNoteInfo>();
                    for (NdRuleInfo ndRuleInfo : ndPageList.getList()) {
                        NdRuleNoteInfo ndRuleNoteInfo = new NdRuleNoteInfo();
                        ndRuleNoteInfo.setRuleId(ndRuleInfo.getRuleId());
                        ndRuleNoteInfo.setNote(ndRuleInfo.getNote());
                        arrayList.add(ndRuleNoteInfo);
                    }
                    ndPageList2.setList(arrayList);
                }
            }
        } else {
            ndPageList2 = null;
        }
        this.listener.callback(code, ndPageList2);
    }
}
