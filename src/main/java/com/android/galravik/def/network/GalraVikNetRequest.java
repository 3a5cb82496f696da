/*
 * Describes one call for GalraVikNetRequestTask: methodName is the full URL, and the constructor
 * used decides the body. The one-argument form leaves entityGet true, which gives a GET. The other
 * two clear it: one carries an API name and a parameter map, the other a list of maps, which
 * callEx checks first.
 */
package com.android.galravik.def.network;

import java.util.List;
import java.util.Map;

/**
 * 网络请求封装类
 *
 */
public class GalraVikNetRequest {

    public String methodName;
    public String apiName;
    public boolean entityGet=true;
    public Map<String,String> entityParmas=null;
    private List<Map> list;

    //Get请求
    public GalraVikNetRequest(String methodName){
        this.methodName=methodName;
    }
    //Post请求
    public GalraVikNetRequest(String methodName, String apiName, Map<String,String> parmas){
        this.entityGet=false;
        this.entityParmas=parmas;
        this.methodName=methodName;
        this.apiName=apiName;
    }
    //POST  list
    public GalraVikNetRequest(String methodName, List<Map> list){
        this.entityGet=false;
        this.methodName=methodName;
        this.list=list;
    }

    public Map<String,String> getEntity(){
       return entityParmas;
    }

    public List<Map> getList() {
        return list;
    }

    public void setList(List<Map> list) {
        this.list = list;
    }
}
