package com.android.galravik.def.pojo;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;

public class CommentGradeCount implements Serializable{
    private String Good;/*好评数量*/
    private String Medium;/*中评数量*/
    private String NoGood;/*差评数量*/
    public String getGood() {
        return Good;
    }

    public void setGood(String good) {
        Good = good;
    }

    public String getMedium() {
        return Medium;
    }

    public void setMedium(String medium) {
        Medium = medium;
    }

    public String getNoGood() {
        return NoGood;
    }

    public void setNoGood(String noGood) {
        NoGood = noGood;
    }

    /**
     * False when all three counts are empty or all are exactly "0"; otherwise true. Mixed null and
     * "0" values, such as Good "0" with Medium null, return true.
     */
    public boolean hasComment() {
        return !((TextUtils.isEmpty(Good)&&TextUtils.isEmpty(Medium)&&TextUtils.isEmpty(NoGood))
                ||("0".equals(Good)&&"0".equals(Medium)&&"0".equals(NoGood)));
    }
    /**
     * Order must match writeObject. Null counts come back as "".
     */
    private void readObject(java.io.ObjectInputStream ois) throws ClassNotFoundException, IOException {
        Good=ois.readUTF();
        Medium=ois.readUTF();
        NoGood=ois.readUTF();
    }

    private void writeObject(java.io.ObjectOutputStream oos) throws IOException {
        oos.writeUTF(Good==null?"":Good);
        oos.writeUTF(Medium==null?"":Medium);
        oos.writeUTF(NoGood==null?"":NoGood);
    }


}
