package com.taldevex.model;

/**
 * 角色
 */
public class FuRoleModel extends FuBaseModel {

}
