/*
 * Sends the QIN query and maps the returned input code to a display name by matching it against
 * several status enums. The payload length decides which enums are tried: three characters for a
 * plain input, seven for a code pair, and eleven for a longer pair. The matched name is kept in
 * selectedInput for getSelectedInput. A payload that matches nothing leaves the previous name in
 * place and returns false.
 */
package com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.miscommand.infocommand;

import com.zennolor.controlpj.projectorcommunicator.ntcontrolcomm.matching.MatchingQuery;

public class SelectedInputQuery extends MatchingQuery {
    /**
     * These three lengths are the only payload sizes accepted; any other length falls through with
     * result false.
     */
    private final int shortCodeLength = 3;
    private final int mediumCodeLength = 7;
    private final int longCodeLength = 11;

    private String selectedInput = "";

    public SelectedInputQuery() {
    }

    // 식별자 문자열 작성
    @Override
    protected String getBody() {
        return "QIN";
    }

    // 응답 데이터 체크
    @Override
    protected boolean validatePayload( String payload ) {
        boolean result = false;
        // The do/while(false) runs once. The break after the checks leaves it, and an exception
        // from substring or a matcher is swallowed and also ends it with result false.
        do {
            try {
                if (payload.length() == shortCodeLength) {
                    SelectedInputStatus[] values = SelectedInputStatus.values();
                    for (SelectedInputStatus status : values) {
                        if (status.equalsString(payload)) {
                            selectedInput = status.getName();
                            result = true;
                            break;
                        }
                    }
                } else {
                    if (payload.length() == mediumCodeLength) {
                        // For a seven-character payload the character at index 3 is skipped, so
                        // "abcXdef" yields part0 "abc" and part1 "def".
                        String part0 = payload.substring(0, shortCodeLength);
                        String part1 = payload.substring(shortCodeLength + 1, mediumCodeLength);
                        SelectedInputSlotStatus[] slotValues = SelectedInputSlotStatus.values();
                        for (SelectedInputSlotStatus status : slotValues) {
                            if (status.equalsString(part0, part1)) {
                                selectedInput = status.getName();
                                result = true;
                                break;
                            }
                        }
                        // Slot codes are tried first. The digital link enum and then the SDMI enum
                        // are tried only while nothing has matched, so a code present in several
                        // enums resolves to the first one.
                        if (!result) {
                            SelectedInputDigitalLinkStatus[] digitalLinkValues = SelectedInputDigitalLinkStatus.values();
                            for (SelectedInputDigitalLinkStatus status : digitalLinkValues) {
                                if (status.equalsString(part0, part1)) {
                                    selectedInput = status.getName();
                                    result = true;
                                    break;
                                }
                            }
                        }
                        if (!result) {
                            SelectedInputSdmiStatus[] sdmiValues = SelectedInputSdmiStatus.values();
                            for (SelectedInputSdmiStatus status : sdmiValues) {
                                if (status.equalsString(part0, part1)) {
                                    selectedInput = status.getName();
                                    result = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        if (payload.length() == longCodeLength) {
                            // Eleven characters are split the same way one level up: the first
                            // seven characters form part0, index 7 is skipped, and indexes 8 to 10
                            // form part1.
                            String part0 = payload.substring(0, mediumCodeLength);
                            String part1 = payload.substring(mediumCodeLength + 1, longCodeLength);
                            SelectedInputSdmiDlStatus[] values = SelectedInputSdmiDlStatus.values();
                            // 일치코드 여부 확인
                            for (SelectedInputSdmiDlStatus status : values) {
                                if (status.equalsString(part0, part1)) {
                                    selectedInput = status.getName();
                                    result = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            } catch (Exception ex) {
                // 처리없음
            }
        } while(false);
        return result;
    }

    public String getSelectedInput() {
        return selectedInput;
    }
}
