package com.taldevex.model;

/**
 * 权限
 */
public class FuAuthorityModel extends FuBaseModel {

}
