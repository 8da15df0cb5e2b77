/*
 * Holds three fixed JSON-shaped strings as public static fields, with no methods; the fields are
 * not final and can be reassigned. globleUser and find use single quotes, which standard JSON does
 * not allow, while dycs uses escaped double quotes and is standard JSON.
 */
package com.elveza.tuya.utils;

public class TestData {
    /**
     * A status and data object whose data holds one user entry of four string fields.
     */
    public static String globleUser = "{'status':'0',"
            + "'data':{'name':'user01','address':'chengdu','mobleTel':'13500000000','tel':'028-00000000'"
            + "}"
            + "}";

    /**
     * A status, msg and data object whose songs array repeats the same three id and name pairs
     * many times, so ids are not unique, and every image is an empty string.
     */
    public static String find = "{'status':'0','msg':'成功',"
            + "'data':{'songs':[{'id':'001','name':'大约大冬季','image':''  },"
            + "{'id':'002','name':'青花瓷','image':'' },"
            + "{'id':'003','name':'其实我还好','image':'' },"

            + "{'id':'002','name':'青花瓷','image':'' },"
            + "{'id':'003','name':'其实我还好','image':'' },"
            + "{'id':'002','name':'青花瓷','image':'' },"
            + "{'id':'003','name':'其实我还好','image':'' },"
            + "{'id':'002','name':'青花瓷','image':'' },"
            + "{'id':'003','name':'其实我还好','image':'' },"
            + "{'id':'002','name':'青花瓷','image':'' },"
            + "{'id':'003','name':'其实我还好','image':'' },"
            + "{'id':'002','name':'青花瓷','image':'' },"
            + "{'id':'003','name':'其实我还好','image':'' },"
            + "{'id':'002','name':'青花瓷','image':'' },"
            + "{'id':'003','name':'其实我还好','image':'' },"
            + "{'id':'002','name':'青花瓷','image':'' },"
            + "{'id':'003','name':'其实我还好','image':'' },"

            + "{'id':'001','name':'大约大冬季','image':''  },"
            + "{'id':'002','name':'青花瓷','image':'' }]}"
            + "}";
    
    /**
     * Three songs that share one id and differ in image URLs and in the 0 or 1 flags owenrPic and
     * lrcPic. Count fields are strings and some have a leading space, which Integer.parseInt
     * rejects unless trimmed; des is JSON null.
     */
    public static String dycs = "{\"data\":{" + "\"songs\":" 
            + "[{" + "\"id\":\"12343145\"," 
            + "\"userName\":\"测试活动\"," 
            + "\"headPic\":\"http://b.hiphotos.baidu.com/zhidao/pic/item/58ee3d6d55fbb2fb6aa164114b4a20a44623dc2e.jpg\","
            + "\"songName\":\"good luck\"," 
            + "\"songTitle\":\"good!\","
            + "\"image\":\"http://b.hiphotos.baidu.com/zhidao/pic/item/58ee3d6d55fbb2fb6aa164114b4a20a44623dc2e.jpg\"," 
            + "\"title\":\"ok!\"," 
            + "\"owenrPic\":\"1\"," 
            + "\"lrcPic\":\"1\"," 
            + "\"songsNum\":\" 23\"," 
            + "\"commentsNum\":\" 43\"," 
            + "\"shareNum\":\" 12\"," 
            + "\"praiseNum\":\"233\"," 
            + "\"des\":null" 
            + "}," + "{\"id\":\"12343145\"," 
            + "\"userName\":\"测试活动\"," 
            + "\"headPic\":\"http://img4.duitang.com/uploads/item/201312/05/20131205172408_FQefT.thumb.224_0.jpeg\"," 
            + "\"songName\":\"good luck\"," 
            + "\"songTitle\":\"good!\"," 
            + "\"image\":\"http://img4.duitang.com/uploads/item/201312/05/20131205172408_FQefT.thumb.224_0.jpeg\"," 
            + "\"title\":\"ok!\"," 
            + "\"owenrPic\":\"0\"," 
            + "\"lrcPic\":\"1\"," 
            + "\"songsNum\":\"23\"," 
            + "\"commentsNum\":\"43\"," 
            + "\"shareNum\":\"122\"," 
            + "\"praiseNum\":\"233\"," 
            + "\"des\":null" 
            + "},"
            + "{\"id\":\"12343145\"," 
            + "\"userName\":\"测试活动\"," 
            + "\"headPic\":\"http://img1.imgtn.bdimg.com/it/u=2521988340,4148578559&fm=21&gp=0.jpg\"," 
            + "\"songName\":\"good luck\"," 
            + "\"songTitle\":\"good!\"," 
            + "\"image\":\"http://img1.imgtn.bdimg.com/it/u=2521988340,4148578559&fm=21&gp=0.jpg\"," 
            + "\"title\":\"ok!\"," 
            + "\"owenrPic\":\"1\"," 
            + "\"lrcPic\":\"0\"," 
            + "\"songsNum\":\"23\"," 
            + "\"commentsNum\":\"43\"," 
            + "\"shareNum\":\"122\"," 
            + "\"praiseNum\":\"233\"," 
            + "\"des\":null" 
            + "}" 
            + "]" 
            + "}}";
}
