/*
 * Contract for rewriting resource ids: needModify filters entries by name, and mapId supplies each
 * replacement id.
 */
package com.volcengine.zeus.res.modify;

public interface IResIdMapper {

    //判断资源id是否需要修改，可用于过滤一些不需要修改的文件
    //name是zip或者arsc中的压缩名称
    boolean needModify(String name);

    //返回一个正确的资源id.
    //如果framework-res的资源id 0x1080020占用了0x7f100000,因此需要将bundle中原来的0x7f100000修改成别的id
    int mapId(int oldId);


}
