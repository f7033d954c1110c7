/*
 * Applies skins by reading annotations on the fields of registered objects and resolving
 * "R.type.name" strings to resource ids. The ids come first from the current skin package, falling
 * back to the app's own generated R classes. init sets the app context and the first skin.
 * registerSkin and unregisterSkin maintain the static list of objects to refresh. skinChange swaps
 * the skin context and refreshes every registered object. All public entry points except getID
 * check that init has run and that the caller is on the UI thread. All state is static and shared
 * by every caller.
 */
package com.welvatra.comp.skin.change;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fendabex.frame.util.ThreadHelp;
import com.welvatra.comp.skin.change.annotation.DrawType;
import com.welvatra.comp.skin.change.annotation.ViewSkin;
import com.welvatra.comp.skin.change.annotation.ViewTextSkin;
import com.welvatra.comp.skin.change.exception.SkinNotExistException;
import com.welvatra.comp.skin.change.modle.ResConfigModle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinManage {
	/**
	 * Set from getApplicationContext so it outlives any single activity; checklAccess treats null
	 * as "init not called".
	 */
	private static Context appContext = null;
	/**
	 * Context of the package whose resources are current; when its package equals appContext's,
	 * the default skin is active.
	 */
	private static Context skinContext = null;
	private static List<Object> os;//所有要换肤的界面
	
	/**
	 * Maps app package name plus R inner-class name (for example "...drawable") to the loaded
	 * R$drawable class, avoiding repeated class loading on fallback lookups.
	 */
	private static Map<String, Class<?>> cacheClass;


	/**
	 * Replaces the registered list and class cache, so earlier registrations are dropped.
	 * appContext is set before the package lookup, so it stays set even when
	 * SkinNotExistException is thrown.
	 */
	public static void init(Context context, String skinPackagename, boolean isCheckSkinPack) throws SkinNotExistException, IllegalAccessException {
		checkUIThread();
		Config.isCheckSkinPack = isCheckSkinPack;
		appContext = context.getApplicationContext();
		os = new ArrayList<Object>();
		cacheClass = new HashMap<String, Class<?>>();
		try {
			skinContext = appContext.createPackageContext(skinPackagename, 0);
		} catch (Exception e) {
			throw new SkinNotExistException();
		}
	}
	
	/**
	 * 注册以支持换肤
	 * @param o
	 * @throws IllegalAccessException
	 */
	public static void registerSkin(Object o,boolean isIniskint) throws IllegalAccessException {// 注册以支持换肤
		checklAccess();
		// Equality check prevents the same object from being refreshed twice per skin change.
		if (!os.contains(o)) {
			os.add(o);
		}
		if(isIniskint){
			refreshSkin(o);
		}
	}

	/**
	 * 取消注册支持换肤
	 * @param o
	 * @throws IllegalAccessException
	 */
	public static void unregisterSkin(Object o) throws IllegalAccessException {
		checklAccess();
		// Removing an object that was never registered leaves the list unchanged.
		os.remove(o);
	}

	/**
	 * 换肤
	 * @param packname 所要更换的皮肤包
	 * @throws SkinNotExistException
	 * @throws IllegalAccessException
	 */
	public static void skinChange(String packname) throws SkinNotExistException, IllegalAccessException {
		//同一皮肤包不重复加载
		if(skinContext!=null&&skinContext.getPackageName().equals(packname)){
			// This early return happens before checklAccess, so reselecting the current skin skips
			// the thread check.
			return;
		}
		
		
		checklAccess();// 检查访问权限
		try {
			// If the package cannot be opened, the previous skinContext stays in place and nothing
			// is refreshed.
			skinContext = appContext.createPackageContext(packname, 0);
		} catch (Exception e) {
			throw new SkinNotExistException();
		}
		
		// Clearing forces R classes to be reloaded on the next fallback lookup.
		cacheClass.clear();// 清空缓存
		// 刷新所有页面
		for (Object o : os) {
			refreshSkin(o);
		}
	}
	
	/**
	 * 获取当前皮肤包中对应id的真实Id
	 * @param id
	 * @param outc 输出当前Id所在的皮肤包Context
	 * @throws IllegalArgumentException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 */
	public static int getID(String id,Context[] outc) throws IllegalArgumentException, ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
		// outc may be null; both converters only write outc[0] when the array is non-null and
		// non-empty.
		return ConvertIdToInt(id,outc);
	}

	/**
	 * 检查是否允许程序访问
	 * @throws IllegalAccessException
	 * 			不在主线程中
	 */
	private static void checklAccess() throws IllegalAccessException {
		if (appContext == null)
			throw new IllegalStateException("请调用 init 进行初始化");
		checkUIThread();

	}
	
	/**
	 * 检查是否在主线程里运行
	 * @throws IllegalAccessException
	 */
	private static void checkUIThread() throws IllegalAccessException {
		if(!ThreadHelp.checkIsUiThread())
			throw new IllegalAccessException("请在主线程调用");
	}

	private  static  void refreshSkin(Object o) throws IllegalAccessException {
		
		// 获得所有字段
		Class<?> c = o.getClass();
		// Only fields declared on the object's own class are scanned; superclass fields are
		// ignored, and their order is whatever reflection returns.
		Field[] fs = c.getDeclaredFields();
		
		SkinChangeListening skinChangeListening;//皮肤更换监听
		if(o instanceof SkinChangeListening){
			skinChangeListening=(SkinChangeListening)o;
		}else
			skinChangeListening=null;
		
		String who1="在类" + o.getClass().getName() + "中的字段：";
		// Starts at -1 and is incremented before the listener call, so the first annotated View is
		// reported as 0.
		int changeCount=-1;
		for (Field f : fs) {
			boolean isannotation=false;
			
			//检查被请求View
			View v=null;
			String who2=f.getName();
			try {
				f.setAccessible(true);// 使可以访问
				// Fields that are null or not Views fail here or stay null and are skipped
				// silently. For example, MainActivity's static Activity field c raises a
				// ClassCastException and is skipped.
				v=(View)f.get(o);// 得到View
			} catch (Exception e) {
			}
			//检查是否为被注解View
			if(v!=null){
				
				try{
				//检查ViewSkin
					ViewSkin vk = f.getAnnotation(ViewSkin.class);
					if (vk != null) {
						isannotation=true;
						refreshSkinOfViewSkin(vk, v, who1+who2);
					}
				//检查ViewTextSkin
					ViewTextSkin vtk=f.getAnnotation(ViewTextSkin.class);
					if(vtk!=null){
						isannotation=true;
						refreshSkinOfViewTextSkin(vtk,v,who1+who2);
					}
				}finally{
					//检查是否有自定义方案要处理
					if(isannotation)
						changeCount ++;
					
					// Runs in finally for every non-null View field, annotated or not, and even
					// when a refresh threw. An unannotated View is reported with the current count
					// unchanged.
					if(skinChangeListening!=null)
						skinChangeListening.onSkinChanging(v, changeCount);
				}
				
			}

		}
	}

	
	/**
	 * 刷新ViewTextSkin注解
	 * 
	 * @param vtk
	 *            ViewTextSkin注解
	 * @param v
	 *            该注解的View组件
	 * @param who
	 *            谁被注解出故障 (方便出故障时 进行提示并解决)
	 * @throws IllegalAccessException
	 *             注解配置出故障时 抛出
	 */
	private static void refreshSkinOfViewTextSkin(ViewTextSkin vtk,
			View v,String who) throws IllegalAccessException {
		
		TextView tx=null;
		try{
			// A non-TextView raises ClassCastException here, which is rethrown as
			// IllegalAccessException naming the field.
			tx=(TextView)v;
		}catch(Exception e){
			throw new IllegalAccessException("注解ViewTextSkin 注释的得是TextView类型"+who);
		}
		Context[] outc=new Context[1];
		
		// Each of the three attributes is optional; an empty string skips it.
		if(vtk.textAppearanceId().length()>0){
			try{
			int id=ConvertIdToInt(vtk.textAppearanceId(),outc);
			// outc[0] is the context that owns the resolved id, so the style is looked up in that
			// same package.
			tx.setTextAppearance(outc[0], id);
			}catch(Exception e){
				e.printStackTrace();
				// When checking is off, a missing resource is only logged and the view keeps its
				// previous value.
				if(Config.isCheckSkinPack)
					throw new IllegalAccessException("检查到这个皮肤包没有该资源。注解ViewTextSkin 注释的textAppearanceId有问题 必须是存在的id资源"+who);		
			}
		}
		
		
		if(vtk.textColorId().length()>0){
			try{
				int id=ConvertIdToInt(vtk.textColorId(),outc);
				int color=outc[0].getResources().getColor(id);
				((TextView) v).setTextColor(color);
			}catch(Exception e){
				e.printStackTrace();
				if(Config.isCheckSkinPack)
					throw new IllegalAccessException("检查到这个皮肤包没有该资源。注解ViewTextSkin 注释的颜色值有问题 必须是存在的id资源"+who);
			}
		}
		
		
		if(vtk.textSizeId().length()>0){
			try{
				int id=ConvertIdToInt(vtk.textSizeId(),outc);
				// The dimension is read in pixels and applied with COMPLEX_UNIT_PX, which avoids
				// scaling it a second time.
				tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, outc[0].getResources().getDimensionPixelSize(id));
			}catch(Exception e){
				e.printStackTrace();
				if(Config.isCheckSkinPack)
					throw new IllegalAccessException("检查到这个皮肤包没有该资源。注解ViewTextSkin 注释的字体大小有问题 必须是存在的id资源"+who);
			}
		}
	}
	
	/**
	 * 刷新ViewSkin注解
	 * 
	 * @param vk
	 *            ViewSkin注解
	 * @param v
	 *            该注解的View组件
	 * @param who
	 *            谁被注解出故障 (方便出故障时 进行提示并解决)
	 * @throws IllegalAccessException
	 *             注解配置出故障时 抛出
	 */
	private static void refreshSkinOfViewSkin(ViewSkin vk, View v,String who)
			throws IllegalAccessException {
		// Resources are consumed in order across drawTypes. If the first type's
		// getDrawResourceLength() is 4 it takes resources[0..3], and the next type starts at index
		// 4.
		String[] resources = vk.resources();
		DrawType[] drawTypes = vk.drawTypes();

		int startindex = 0;
		for (DrawType drawType : drawTypes) {

			// 从要刷新对应 找出对应的id数组 integer
			int[] id = new int[drawType.getDrawResourceLength()];
			// 资源所在的皮肤包 ，对应Id的皮肤包Resources
			Resources[] rs = new Resources[drawType.getDrawResourceLength()];

			// 结束点
			int endindex = startindex + id.length;

			Context outc[] = new Context[1];
			//id[item]=整数id 或-1（出现异常） 或-2（空或空白）
			//rs[item]=id对应的resource
			
			//扫描注解但对应的资源id是否有问题
			for (int i = startindex; i < endindex; i++) {
				// An index past the end of resources throws out of this method, because this read
				// is outside the try.
				String resourceItemTemp = resources[i];

				// 对应的id资源是空 或 空白 值设置成-2
				if (resourceItemTemp == null
						|| (resourceItemTemp != null && resourceItemTemp
								.length() == 0)) {
					// After -2 the matching rs entry stays null, while -1 falls back to the app's
					// resources.
					id[i - startindex] = -2;
				} else {
					try {
						// 将资源转换成真实id
						id[i - startindex] = ConvertIdToInt(resourceItemTemp,
								outc);
						// 资源所在的皮肤包
						rs[i - startindex] = outc[0].getResources();

					} catch (Exception e) {
						e.printStackTrace();
						// 资源错误 指出资源
						id[i - startindex] = -1;
						// 出现异常 自动设置成默认皮肤包
						rs[i - startindex] = appContext.getResources();
						
					}

				}

			}

			// 处理资源配置
			// 配置出资源自己的大小，也可以ant能度
			ResConfigModle[] resConfigs;
			// resConfigs is rebuilt for each drawType, and the whole array is passed to each one.
			if (vk.resConfigs().length > 0)
				resConfigs = new ResConfigModle[vk.resConfigs().length];
			else
				resConfigs = null;

			if (resConfigs != null) {

				String resConfigsItemTemp;
				for (int i = 0; i < resConfigs.length; i++) {
					resConfigsItemTemp = vk.resConfigs()[i];

					int value;
					try {
						// A plain number such as "100" splits into one part, so reading ns[1]
						// fails in both converters. The catch below then keeps "100" as a literal
						// with flag false, while "R.dimen.x" resolves to an id.
						value = ConvertIdToInt(resConfigsItemTemp, outc);
						resConfigs[i] = new ResConfigModle(true, value + "",
								outc[0].getResources());

					} catch (Exception e) {
						try {
							// outc[0] still holds whatever context the last successful conversion
							// wrote. If constructing the model fails, the failure becomes an
							// IllegalAccessException naming the field.
							resConfigs[i] = new ResConfigModle(false,
									resConfigsItemTemp,
									outc[0].getResources());
						} catch (Exception e1) {// 配置资源id有问题时 抛出

							throw new IllegalAccessException(
									"你所注解 ViewSkin 配置资源（resConfigs）有问题，只能至整形 或资源id"+who);
						}

					}
				}
			}

			drawType.drawableResource(rs, v, id, resConfigs,who);
			// 循环下一次并忽略漂移值
			startindex = endindex;
		}

	}

	/**
	 * A.B.C；A类型（资源类型）B分组（R.java的内部类）C资源值（public int B）
	 * 
	 * @param id
	 *            资源id路径 如R.drawable.ic_launcher
	 * @see 隐性风险： 由于当两个App使用相同PackageName时 会导致在真正的应用中将获取地址所对应的值，不是正确的应该值
	 * @return 返回与id所对应的整型值
	 * @throws IllegalArgumentException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 */
	private static int ConvertIdToInt(String id, Context[] outc) throws IllegalArgumentException,
			ClassNotFoundException, IllegalAccessException,
			NoSuchFieldException {
		int curSkinId = 0;
		// With the default skin active, a lookup failure propagates directly, since there is
		// nothing to fall back to.
		if (skinContext.getPackageName().equals(appContext.getPackageName())) {// 当前是默认皮肤
			curSkinId =ConvertIdToIntOfCurSkin(id,outc);
		} else {// 当前是其它皮肤
			try {
				curSkinId=ConvertIdToIntOfCurSkin(id,outc);
			} catch (Exception e) {// 没有皮肤包存在转换失败时，用默认包中的R上不良资源
				// For another skin, a name the skin package lacks is resolved from the app's own R
				// class instead, and outc then points at appContext.
				curSkinId =ConvertIdToIntOfDefaultSkin(id,outc);
			}
		}
		return curSkinId;
	}

	/**
	 * 当前皮肤包转换
	 * @param id
	 * @param outc
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 */
	private static int ConvertIdToIntOfCurSkin(String id, Context[] outc) throws ClassNotFoundException,
			IllegalArgumentException, IllegalAccessException,
			NoSuchFieldException {
		String[] ns = id.split("[.]");
		
		// Expects three dot-separated parts; ns[0] ("R") is ignored, ns[1] is the resource type
		// and ns[2] is the entry name.
		String insideClassName = ns[1];

		// 从皮肤包资源表中查找
		String resName = ns[2];
		Resources res = skinContext.getResources();
		int resId = res.getIdentifier(resName, insideClassName, skinContext.getPackageName());
		// getIdentifier returns 0 when the name is not found. Retrying with '_' replaced by '.'
		// lets "Theme_Dark" find a resource named "Theme.Dark".
		if (resId == 0 && resName.indexOf('_') >= 0) {
			resId = res.getIdentifier(resName.replace('_', '.'), insideClassName, skinContext.getPackageName());
		}
		if (resId == 0) {
			throw new NoSuchFieldException(id);
		}

		if(outc!=null&&outc.length>0)
			outc[0]=skinContext;
		return resId;
	}

	/**
	 * 默认皮肤转换
	 * @param id
	 * @param outc
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 */
	private static int ConvertIdToIntOfDefaultSkin(String id, Context[] outc)
			throws ClassNotFoundException, IllegalArgumentException,
			IllegalAccessException, NoSuchFieldException {
		String[] ns = id.split("[.]");
		
		String insideClassName = ns[1];

		// 准备加载

		Class<?> rclass = cacheClass.get(appContext.getPackageName()+insideClassName);
		if (rclass == null) {
			// The class name is built from the app package, for example "<package>.R$drawable",
			// and the field named ns[2] is read statically.
			rclass = appContext.getClassLoader().loadClass( appContext.getPackageName() + ".R$" + insideClassName);
			cacheClass.put(appContext.getPackageName()+insideClassName, rclass);
		}
		if(outc!=null&&outc.length>0)
			outc[0]=appContext;
		return rclass.getDeclaredField(ns[2]).getInt(null);
	}

}
