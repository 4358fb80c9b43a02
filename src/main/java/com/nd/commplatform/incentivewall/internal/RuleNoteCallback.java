/*
 * Adapts a rule-list result into a rule-note page list and forwards it, with the same code, to the
 * wrapped listener. DataManager.queryRuleNotes hands it to RuleListRequest, and its callback goes
 * straight to convertRuleNotes.
 */
package com.nd.commplatform.incentivewall.internal;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdRuleInfo;
import com.nd.incentive.entity.NdRuleNoteInfo;

import java.util.ArrayList;

class RuleNoteCallback extends NdCallbackListener<NdPageList<NdRuleInfo>> {
    final DataManager outer;
    /**
     * Raw type, so the converted NdPageList<NdRuleNoteInfo> is passed on without a compile-time
     * type check.
     */
    private final NdCallbackListener listener;

    RuleNoteCallback(DataManager dataManager, NdCallbackListener ndCallbackListener) {
        this.outer = dataManager;
        this.listener = ndCallbackListener;
    }

    @Override
    public void callback(int code, NdPageList<NdRuleInfo> ndPageList) {
        this.convertRuleNotes(code, ndPageList);
    }

    public void convertRuleNotes(int code, NdPageList<NdRuleInfo> ruleList) {
        NdPageList<NdRuleNoteInfo> noteList = new NdPageList<NdRuleNoteInfo>();
        // A null rule list sends null to the listener. Otherwise pagination and total count are
        // copied even when code is nonzero.
        if (ruleList != null) {
            noteList.setPagination(ruleList.getPagination());
            noteList.setTotalCount(ruleList.getTotalCount());
            if (code == 0) {
                // A nonzero code or an empty list leaves the note list's items unset. Each rule
                // contributes only its id and note.
                if (ruleList.getList() != null && ruleList.getList().size() > 0) {
                    ArrayList<NdRuleNoteInfo> notes = new ArrayList<NdRuleNoteInfo>();
                    for (NdRuleInfo ndRuleInfo : ruleList.getList()) {
                        NdRuleNoteInfo ndRuleNoteInfo = new NdRuleNoteInfo();
                        ndRuleNoteInfo.setRuleId(ndRuleInfo.getRuleId());
                        ndRuleNoteInfo.setNote(ndRuleInfo.getNote());
                        notes.add(ndRuleNoteInfo);
                    }
                    noteList.setList(notes);
                }
            }
        } else {
            noteList = null;
        }
        this.listener.callback(code, noteList);
    }
}
