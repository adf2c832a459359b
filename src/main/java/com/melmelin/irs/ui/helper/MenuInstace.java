/*
 * Keeps app-wide shared data in one lazily created instance: the current user, order info entries,
 * calendar entries in nested lists, and menu entries. Screens store data through the setters and
 * read it back through the getters, so each getter returns null until its setter has been called.
 * The setters keep the caller's list reference without copying it, so changes made through a
 * returned list are seen by every other reader.
 */
package com.melmelin.irs.ui.helper;

import com.melmelin.irs.newwork.model.CalendarModel;
import com.melmelin.irs.newwork.model.MenuDataEntity;
import com.melmelin.irs.newwork.model.OrderInfoModel;
import com.melmelin.irs.newwork.model.UserModel;

import java.util.List;

/**
 * 共享数据单例
 */

public class MenuInstace {
    private static MenuInstace instance=null;

    private MenuInstace(){}
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MenuInstace getInstance(){
        if(instance==null){
            synchronized (MenuInstace.class){
                instance=new MenuInstace();
            }
        }
        return instance;
    }
    private UserModel user;
    private List<OrderInfoModel.DataEntity> orderInfoList;
    /**
     * Nested lists: each inner list is a separate group of calendar entries.
     */
    private List<List<CalendarModel.DataEntity>> calendarLists;
    private List<MenuDataEntity> menuDataList;

    public List<MenuDataEntity> getMenuDataList() {
        return menuDataList;
    }

    public void setMenuDataList(List<MenuDataEntity> menuDataList) {
        this.menuDataList = menuDataList;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setOrderInfoList(List<OrderInfoModel.DataEntity> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public List<OrderInfoModel.DataEntity> getOrderInfoList() {
        return orderInfoList;
    }

    public void setCalendarLists(List<List<CalendarModel.DataEntity>> calendarLists) {
        this.calendarLists = calendarLists;
    }

    public List<List<CalendarModel.DataEntity>> getCalendarLists() {
        return calendarLists;
    }
}
