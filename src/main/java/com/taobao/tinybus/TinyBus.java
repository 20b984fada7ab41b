/*
 * Registry and factory for services declared in XML. registerServices parses definitions into
 * ServiceBeans, tags each with a class loader and bundle name, and appends them to a static list.
 * getService finds the bean whose id equals the requested interface's name and builds an instance
 * by reflection. Constructor arguments and field values equal to $APPLICATION, $TTID or $APPKEY
 * are taken from the BaseAppInfo passed to init, so init must run before any getService that uses
 * them. Singleton beans come from a factory method and are cached; the rest are constructed anew
 * on each call.
 */
package com.taobao.tinybus;

import android.app.Application;
import android.taobao.atlas.framework.Atlas;
import android.util.Log;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务管理器
 */

public class TinyBus {

    private static final String TAG = "TinyBus";

    private static final String Lib_Label_Prefix = "Tiny_Service_";

    /**
     * Every registered bean in registration order; ids are not checked for uniqueness, and lookups
     * return the first match.
     */
    private static List<ServiceBean> sServiceInfo = new ArrayList<ServiceBean>();

    /**
     * Singleton instances keyed by interface class name; only the singleton branch of getService
     * fills it.
     */
    private static Map<String, Object> sStaticServiceInstance = new HashMap<String, Object>();

    private static BaseAppInfo sBaseAppInfo;

    public static boolean initFinish = false;

    public static void init(BaseAppInfo baseAppInfo){
        sBaseAppInfo = baseAppInfo;
    }

    /**
     * A null stream registers nothing. Beans are appended without checking isBundleRegistered, so
     * callers check it first to avoid adding the same bundle twice.
     */
    public static void registerServices(InputStream serviceInfo, ClassLoader bundleClassLoader, String bundleName) throws Exception{
        Log.d(TAG, bundleName + "init services1");
        if(serviceInfo != null){
            Log.d(TAG, bundleName + "init services2");
           List<ServiceBean> beans = ServiceBeanPullParser.parse(serviceInfo);
            for(int x = 0; x < beans.size(); x++) {
                Log.d(TAG, beans.get(x).getClassName() + "--" + beans.get(x).getId());
            }
            Log.d(TAG, bundleName + "has services count" + beans.size());
            if(beans != null){
                ClassLoader targetClassLoader = null;
                if(bundleClassLoader != null){
                    targetClassLoader = bundleClassLoader;
                }else{
                    targetClassLoader = Thread.currentThread().getContextClassLoader();
                }
                for(ServiceBean bean : beans){
                    bean.setClassLoader(targetClassLoader);
                    bean.setBundleName(bundleName);
                }
                sServiceInfo.addAll(beans);
            }
        }
    }

    /**
     * True if any registered bean carries this bundle name, found by a linear scan over all beans.
     */
    public static boolean isBundleRegistered(String bundleName){
        for(ServiceBean serviceBean : sServiceInfo){
            if(serviceBean.getBundleName().equals(bundleName)){
                return true;
            }
        }
        Log.d(TAG,bundleName + "is not registered");
        return false;
    }



    /**
     * Returns the cached singleton when there is one. Otherwise it resolves and caches the class
     * and constructor arguments on the bean, creates the instance, then writes any configured
     * fields. Returns null if the interface is unregistered or any reflective step fails.
     */
    public static <T> T getService(Class<T> interfaceClass){
        Object object = sStaticServiceInstance.get(interfaceClass.getName());
        if(object != null){
            return (T) object;
        }
        ServiceBean bean = findServiceBean(interfaceClass.getName());
        if(bean != null){
            try {
                Class cls = null;
                if(bean.getCls() != null){
                    cls = bean.getCls();
                }else{
                    Log.d(TAG, "start to load class");
                    // The class is loaded through Atlas's loader for the bean's bundle name, not
                    // the loader stored at registration, and cached on the bean for later calls.
                    cls = (Atlas.getInstance().getBundleClassLoader(bean.getBundleName())).loadClass(bean.getClassName());
                    bean.setCls(cls);
                }

                Class[] constructorCls = null;
                Object[] params = null;
                //构造参数信息初始化
                if(bean.getConstructorCls() != null && bean.getConstructorParam() != null){
                    constructorCls = bean.getConstructorCls();
                    params = bean.getConstructorParam();
                }else if(bean.getConstructorList() != null){
                    int length = bean.getConstructorList().size();
                    constructorCls = new Class[length];
                    params = new Object[length];
                    for(int x = 0; x < length; x++){
                        if(bean.getConstructorList().get(x).equals("$APPLICATION")){
                            constructorCls[x] = Application.class;
                            params[x] = sBaseAppInfo.getApplication();
                        }else if(bean.getConstructorList().get(x).equals("$TTID")){
                            constructorCls[x] = String.class;
                            params[x] = sBaseAppInfo.getTtid();
                        }else if(bean.getConstructorList().get(x).equals("$APPKEY")){
                            constructorCls[x] = String.class;
                            params[x] = sBaseAppInfo.getAppkey();
                        }else{
                            // Any other literal is passed as a String argument unchanged.
                            constructorCls[x] = String.class;
                            params[x] = bean.getConstructorList().get(x);
                        }
                    }
                    bean.setConstructorCls(constructorCls);
                    bean.setConstructorParam(params);
                }

                T instance = null;
                if(bean.isSingleton()){
                    // The factory method is looked up with the same argument types as a
                    // constructor would use. invoke passes cls as the receiver, which Java ignores
                    // for static methods.
                    Method method = cls.getMethod(bean.getFactoryMethod(), constructorCls);
                    instance = (T) method.invoke(cls,params);
                    sStaticServiceInstance.put(interfaceClass.getName(), instance);
                }else{
                    Constructor con = cls.getConstructor(constructorCls);
                    instance = (T)con.newInstance(params);
                }

                // Fields are set only when an instance is first created, because cached singletons
                // return earlier. getDeclaredField finds only fields declared on cls itself, not
                // inherited ones; setAccessible lets private fields be written.
                if(bean.getPropertyList() != null) {
                    for (ServiceBean.Property property : bean.getPropertyList()) {
                        Field f = cls.getDeclaredField(property.getName());
                        f.setAccessible(true);
                        if (property.getValue().equals("$APPLICATION")) {
                            f.set(instance, sBaseAppInfo.getApplication());
                            continue;
                        }
                        if (property.getValue().equals("$APPKEY")) {
                            f.set(instance, sBaseAppInfo.getAppkey());
                            continue;
                        }
                        if (property.getValue().equals("$TTID")) {
                            f.set(instance, sBaseAppInfo.getTtid());
                            continue;
                        }
                        // A non-placeholder value is stored as a String, so the target field must
                        // accept a String.
                        f.set(instance, property.getValue());
                    }
                }
                return instance;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG,interfaceClass + "   对应的服务无法找到");
            } catch (NoSuchMethodException e){
                e.printStackTrace();
                Log.e(TAG,String.format("%s 对应的服务不存在%s方法",interfaceClass.getName(),bean.getFactoryMethod()));
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            return null;
        }else{
            Log.e(TAG, interfaceClass + " 服务未注册");
        }

        return null;
    }


    /**
     * Linear search by id: the first bean whose id equals the interface name is returned, or null
     * when none matches.
     */
    private static ServiceBean findServiceBean(String interfaceName){
        for(ServiceBean bean : sServiceInfo){
            if(bean.getId().equals(interfaceName)){
                return bean;
            }
        }
        return null;
    }
}
