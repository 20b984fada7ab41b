/*
 * Mutable holder filled field by field through setters; it checks nothing. The parsed XML values
 * sit beside fields that start null and are filled later with the resolved class, the constructor
 * parameter types and the constructor values.
 */
package com.taobao.tinybus;

import java.util.List;

/**
 * One &lt;bean&gt; of the service XML: the interface id, the implementing class, an optional factory method, the
 * constructor arguments and properties, and the bundle it comes from. TinyBus caches the loaded class and the
 * resolved constructor types and values on it.
 */
public class ServiceBean {
    private String id;
    private String className;
    private String factoryMethod;
    private List<Property> propertyList;
    private List<String> constructorList;
    private ClassLoader classLoader;
    private String bundleName;
    /**
     * cls, constructorCls and constructorParam start null and change only through their setters.
     */
    private Class cls;
    private Class[] constructorCls;
    private Object[] constructorParam;

    /**
     * A name-value pair from a property element, both kept as raw strings.
     */
    public static class Property {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** A bean with a factory method is built once by that method and then shared. */
    public boolean isSingleton() {
        // An empty string counts as no factory method: "" gives false, "getInstance" gives true.
        return factoryMethod != null && factoryMethod.length() > 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getFactoryMethod() {
        return factoryMethod;
    }

    public void setFactoryMethod(String factoryMethod) {
        this.factoryMethod = factoryMethod;
    }

    public List<Property> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<Property> propertyList) {
        // Stores the caller's list itself rather than a copy, so later changes to it show through
        // the getter.
        this.propertyList = propertyList;
    }

    public List<String> getConstructorList() {
        return constructorList;
    }

    public void setConstructorList(List<String> constructorList) {
        this.constructorList = constructorList;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public Class getCls() {
        return cls;
    }

    public void setCls(Class cls) {
        this.cls = cls;
    }

    public Class[] getConstructorCls() {
        return constructorCls;
    }

    public void setConstructorCls(Class[] constructorCls) {
        this.constructorCls = constructorCls;
    }

    public Object[] getConstructorParam() {
        return constructorParam;
    }

    public void setConstructorParam(Object[] constructorParam) {
        this.constructorParam = constructorParam;
    }
}
