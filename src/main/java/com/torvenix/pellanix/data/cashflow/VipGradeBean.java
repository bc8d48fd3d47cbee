package com.torvenix.pellanix.data.cashflow;

/** The user's VIP grade, an answer the VIP centre's view can take (it reads none of it). */
public class VipGradeBean {
}
