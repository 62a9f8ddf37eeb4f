/*
 * Sends the QSN query and stores the whole reply payload as the projector name.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class ProjectorNameQuery extends MatchingQuery {
    // 변수
    private String     projectorName = "";

    public ProjectorNameQuery() {
        super();
    }

    // 식별자 문자열 작성
    @Override
    protected String getBody() {
        return "QSN";
    }

    // 응답 데이터 체크
    @Override
    protected boolean validatePayload( String payload ) {
        // Every payload is accepted, including an empty one, so this check never reports a
        // failure.
        projectorName = payload;
        return true;
    }

    public String getProjectorName() {
        return projectorName;
    }
}
