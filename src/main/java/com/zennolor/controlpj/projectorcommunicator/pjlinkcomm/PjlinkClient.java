/*
 * Talks PJLink over a socket. login opens the socket and runs the greeting and the optional
 * password handshake. sendCommand then writes each message's request bytes and hands the reply
 * line to that message to parse. Every read and write here uses a ten-second timeout, and logout
 * only closes the socket.
 */
package com.zennolor.controlpj.projectorcommunicator.pjlinkcomm;

import com.zennolor.controlpj.network.SocketCommunicator;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommResult;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommState;
import com.zennolor.controlpj.projectorcommunicator.pjlinkcomm.infocommand.ProductNameCommand;

public class PjlinkClient extends SocketCommunicator {
    // 변수
    private final String authSuccessPrefix = "PJLINK 1";
    private final String noAuthPrefix      = "PJLINK 0";
    private final String authErrorPrefix   = "PJLINK ERRA";
    private final int    defaultPort       = 4352;
    private final int    timeoutMillis     = 10000;
    private final int    maxRetries        = 3;

    /**
     * Port 4352 is assigned to the inherited port field, so any other port must be set after
     * construction and before login.
     */
    public PjlinkClient() {
        port = defaultPort;
    }

    // 암호 인증
    private CommResult authenticate() {
        // readLine returns an array whose first element is a Boolean success flag and whose second
        // is the bytes read; the greeting gets a 256-byte buffer.
        Object[] result = readLine( 256, timeoutMillis );
        boolean handled = ( boolean )result[0];
        byte[] data = ( byte[] )result[1];
        CommResult rslt = CommResult.SUCCESS;

        if ( handled ) {
            String response = new String( data );
            ProductNameCommand command = new ProductNameCommand();
            // 인증이 필요한 경우 난수와 패스워드로 만든 해시를 요청 앞에 추가
            if ( response.startsWith( authSuccessPrefix ) ) {
                // The greeting is cut at the carriage return and split into at most three fields,
                // so "PJLINK 1 xyz" gives the salt "xyz" as cols[2].
                int endPos = response.indexOf( "\r" );
                if ( -1 == endPos ) return CommResult.ERROR;
                response = response.substring( 0, endPos );
                String[] cols = response.split( " ", 3 );
                if ( cols.length < 3 ) return CommResult.ERROR;
                // The hash of salt plus password is put in front of the product name request, so
                // that request also serves as the password check.
                command.prependToRequest( cols[ 2 ], password );
            } else if ( response.startsWith( noAuthPrefix ) ) {
                // 처리없음
            } else {
                return CommResult.ERROR;
            }

            // 검색작업
            handled = writeBytes( command.getRequestBytes(), timeoutMillis );
            if ( handled ) {
                result  = readLine( command.getBufferSize(), timeoutMillis );
                handled = ( boolean )result[0];
                data    = ( byte[] )result[1];
                if ( handled ) {
                    response = new String( data );
                    // A reply starting with PJLINK ERRA means the hash was rejected. Any other
                    // reply is parsed, but the parse outcome does not change the SUCCESS result.
                    if ( ! response.startsWith( authErrorPrefix ) ) {
                        command.processResponse( data );
                    } else {
                        rslt = CommResult.PASSWORD_ERROR;
                    }
                } else {
                    rslt = CommResult.NETWORK_ERROR;
                }
            } else {
                rslt = CommResult.NETWORK_ERROR;
            }
        } else {
            rslt = CommResult.NETWORK_ERROR;
        }
        return rslt;
    }

    // 명령어 보내기
    private CommResult sendRequest( PjlinkMessage command ) {
        CommResult rslt = CommResult.ERROR;
        byte[] request = command.getRequestBytes();
        boolean handled = writeBytes( request, timeoutMillis );

        //1. 송신
        if ( handled ) {
            Object[] result  = readLine( command.getBufferSize(), timeoutMillis );
            handled = ( boolean )result[0];
            byte[] data = ( byte[] )result[1];
            //2. 수신
            if ( handled ) {
                // A reply that arrives but fails parsing leaves the result as ERROR, which is
                // distinct from the NETWORK_ERROR returned for failed writes or reads.
                if ( command.processResponse( data ) ) {
                    rslt = CommResult.SUCCESS;
                }
            } else {
                rslt = CommResult.NETWORK_ERROR;
            }
        } else {
            rslt = CommResult.NETWORK_ERROR;
        }
        return rslt;
    }

    // 로그인
    @Override
    public CommResult login() {
        CommResult result = CommResult.SUCCESS;
        result = openSocket();
        if ( CommResult.SUCCESS != result ) return result;
        result = authenticate();
        return result;
    }

    // 로그아웃
    @Override
    public CommResult logout() {
        closeSocket();
        return CommResult.SUCCESS;
    }

    // 명령어 송신
    @Override
    public CommResult sendCommand( CommState command ) {
        CommResult result = CommResult.SUCCESS;
        // The command must be a PjlinkMessage; any other CommState makes this cast throw
        // ClassCastException.
        PjlinkMessage message = ( PjlinkMessage )command;
        // The loop makes retryCount plus one attempts and stops at the first SUCCESS, returning
        // the last attempt's result; with retryCount 2, up to three requests are sent.
        for ( int i = 0; i <= retryCount; i++ ) {
            result = sendRequest( message );
            if ( CommResult.SUCCESS == result ) break;
        }
        return result;
    }
}
