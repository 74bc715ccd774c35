/*
 * Static state shared by all screens for the life of the process: screen size written by ISplash
 * and MainActivity, login and permission state, a shopcart-changed flag and the two status label
 * tables.
 */
package x.project.IJewel;

import x.project.IJewel.Ass.xType_Login;
import x.project.IJewel.Ass.xType_Permission;

public class IJHelper
{
	public static int m_gGUI_Width = 0;
	public static int m_gGUI_Height = 0;
	/**
	 * Set equal to the width by its writers, giving a square area.
	 */
	public static int m_gGUI_Height_Matrix = 0;

	public static int m_ImageWidth = 480;
	public static int m_ImageHeight = 800;

	public static int m_gGUI_TopBarHeight = 0;
	public static int m_gGUI_BottomBarHeight = 0;

	public static boolean m_IsShopcartChanged = false;

	public static String[] m_gStatus_FAC =
	{ "待确认", "已确认", "已取消", "已完成" }; // 工厂

	public static String[] m_gStatus_SAL =
	{ "待结算", "待发货", "已发货", "已完成" }; // 批发商
	
	public static xType_Login m_nLoginType = xType_Login.NoLogin;
	public static xType_Permission m_nPermissionType = xType_Permission.None;

	public static int m_nLoignId = 0;
	public static String m_strLoginName;
	
}
