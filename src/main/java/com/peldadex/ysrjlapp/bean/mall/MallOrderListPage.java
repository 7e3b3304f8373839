/*
 * Page whose type parameter is a whole list of MallOrderInfo orders.
 */
package com.peldadex.ysrjlapp.bean.mall;

import com.peldadex.ysrjlapp.network.response.Page;

import java.util.List;

public class MallOrderListPage extends
		Page<List<MallOrderInfo>> {

}
