/*
 * Holds a return address as strings: name, id, parent id and code for each of province, city and
 * county, plus receiver, address and phone. The copy constructor lets a caller edit a copy without
 * touching the original.
 */
package com.weldano.android.shellbaysupplier.shop.model;

/**
 * 退货地址: the place picked (name, id, parent id and code of province, city and county), receiver, phone and street address.
 */
public class ReturnGoodsBean
{
    /**
     * Province fields, taken from the picker's PlaceBean.
     */
    private String province;

    private String provinceId;

    private String provinceParentId;

    private String provinceCode;

    /**
     * City fields, with the same four parts as the province.
     */
    private String city;

    private String cityId;

    private String cityParentId;

    private String cityCode;

    /**
     * County fields, with the same four parts.
     */
    private String county;

    private String countyId;

    private String countyParentId;

    private String countyCode;

    /**
     * Who receives returns, with the street address and phone below.
     */
    private String receiver;

    private String address;

    private String phone;

    public ReturnGoodsBean()
    {
    }

    /**
     * Copies every field of other. A null other (no address cached yet) gives an empty bean.
     */
    public ReturnGoodsBean(ReturnGoodsBean other)
    {
        if (other == null)
        {
            return;
        }
        // Strings are immutable, so a field-by-field copy is fully independent. A new field must
        // be added here too, or copies will lose it.
        province = other.province;
        provinceId = other.provinceId;
        provinceParentId = other.provinceParentId;
        provinceCode = other.provinceCode;
        city = other.city;
        cityId = other.cityId;
        cityParentId = other.cityParentId;
        cityCode = other.cityCode;
        county = other.county;
        countyId = other.countyId;
        countyParentId = other.countyParentId;
        countyCode = other.countyCode;
        receiver = other.receiver;
        address = other.address;
        phone = other.phone;
    }

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getProvinceId()
    {
        return provinceId;
    }

    public void setProvinceId(String provinceId)
    {
        this.provinceId = provinceId;
    }

    /**
     * The parent ids and codes have setters only, so they are written but not read through this
     * class.
     */
    public void setProvinceParentId(String provinceParentId)
    {
        this.provinceParentId = provinceParentId;
    }

    public void setProvinceCode(String provinceCode)
    {
        this.provinceCode = provinceCode;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getCityId()
    {
        return cityId;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }

    public void setCityParentId(String cityParentId)
    {
        this.cityParentId = cityParentId;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }

    public String getCounty()
    {
        return county;
    }

    public void setCounty(String county)
    {
        this.county = county;
    }

    public String getCountyId()
    {
        return countyId;
    }

    public void setCountyId(String countyId)
    {
        this.countyId = countyId;
    }

    public void setCountyParentId(String countyParentId)
    {
        this.countyParentId = countyParentId;
    }

    public void setCountyCode(String countyCode)
    {
        this.countyCode = countyCode;
    }

    public String getReceiver()
    {
        return receiver;
    }

    public void setReceiver(String receiver)
    {
        this.receiver = receiver;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }
}
