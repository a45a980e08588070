/*
 * Static byte helpers: random lowercase ASCII filler, and a reversible shift that adds one to each
 * byte on encrypt and subtracts one on decrypt.
 */
package com.valnetec.net.codec;

import java.util.Random;

public class ByteCipher {

    public static byte[] randomLowercase(int size){
        byte[] val=new byte[size];
        Random random=new Random();
        for(int i=0;i<size;i++){
            // 97 is ASCII 'a', so the values run from 'a' to 'z'.
            int letter=97+random.nextInt(26);
            val[i]=(byte)letter;
        }
        return val;
    }
    public static byte[] encrypt(byte[] data) {
        byte[] target = new byte[data.length];
        for(int i = 0;i < data.length;i++)
            target[i] = (byte)(data[i] + 1);
        return target;
    }

    public static byte[] decrypt(byte[] data) {
        byte[] target = new byte[data.length];
        for(int i = 0;i < data.length;i++)
            target[i] = (byte)(data[i] - 1);
        return target;
    }
}
