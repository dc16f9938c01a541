package com.weldano.android.shellbaysupplier.shop.model;

/**
 * 客服联系方式: nickname, phone and QQ number.
 */
public class ServiceBean
{
    private String nickname;

    private String phone;

    private String qqnumber;

    public ServiceBean()
    {
    }

    /**
     * Copies every field of other. A null other (nothing cached yet) gives an empty bean.
     */
    public ServiceBean(ServiceBean other)
    {
        if (other == null)
        {
            return;
        }
        nickname = other.nickname;
        phone = other.phone;
        qqnumber = other.qqnumber;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getQqnumber()
    {
        return qqnumber;
    }

    public void setQqnumber(String qqnumber)
    {
        this.qqnumber = qqnumber;
    }
}
