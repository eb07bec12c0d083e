/*
 * Holds native encoder and decoder handles from the shared NlsCodec2 instance, with zero meaning
 * none. create obtains one handle, encode uses the encoder, and destroy releases both and resets
 * them to zero, so calling it twice is harmless.
 */
package com.alibaba.idst.nls.internal.utils;

import com.nlspeech.nlscodec.NlsCodec2;

public class AudioCodec{

    private NlsCodec2 codec;
    private long encoderHandle = 0;
    private long decoderHandle = 0;

    public AudioCodec(){
        codec = NlsCodec2.getInstance();
    }

    public boolean hasEncoder() {
        boolean result = false;
        if(encoderHandle != 0){
            result = true;
        }
        return result;
    }

    public int encode(final short[] input, int inputOffset,
                      int inputLength, byte[] output ) {


        int encodedLength = 0;
        if(hasEncoder() && output != null){
            byte[] bytes = new byte[output.length];
            // Encodes into a scratch array the size of output, then writes a one-byte length
            // prefix followed by the encoded bytes. For 38 encoded bytes, output[0] is 38, bytes 1
            // to 38 follow, and 39 is returned; with no encoder or a null output it returns 0.
            encodedLength = codec.encode(encoderHandle, input, 0, bytes);
            // 第一个字节存放编码后的长度
            output[0] = (byte) encodedLength;
            System.arraycopy(bytes, 0, output, 1, encodedLength);
            encodedLength += 1;
        }
        return encodedLength;
    }

    public void destroy() {
        if (encoderHandle != 0) {
            codec.destroyEncoder(encoderHandle);
            encoderHandle = 0;
        }
        if (decoderHandle != 0) {
            codec.destroyDecoder(decoderHandle);
            decoderHandle = 0;
        }
    }

    public boolean create(boolean isEncoder){
        boolean result = false;
        if(isEncoder){
            if((encoderHandle = codec.createEncoder()) != 0){
                result = true;
            }else{
                result = false;
            }
        } else{
            if((decoderHandle = codec.createDecoder()) != 0){
                result = true;
            } else{
                result = false;
            }
        }
        return result;
    }

    public class FrameSizes {

        public static final int SMALL_FRAME_BYTES = 70;

        public static final int LARGE_FRAME_BYTES = 320;

    }
}
