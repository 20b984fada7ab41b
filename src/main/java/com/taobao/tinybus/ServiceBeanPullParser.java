/*
 * Turns a UTF-8 XML stream of bean definitions into a list of ServiceBean objects in one
 * XmlPullParser pass. Start tags for bean, property and constructor-arg record their attributes
 * into local "current" variables. The matching end tags append the current property or argument to
 * the current bean's lists and append the finished bean to the result. The parser is a flat state
 * machine, so property and constructor-arg elements must sit directly inside a bean element.
 */
package com.taobao.tinybus;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Property文件PULL解析器
 */

public class ServiceBeanPullParser {

    public static List<ServiceBean> parse(InputStream is) throws XmlPullParserException, IOException {

        // Null until START_DOCUMENT, which the pull parser reports as its first event, so the list
        // exists before any bean is added.
        List<ServiceBean> beanList = null;
        ServiceBean bean = null;
        List<ServiceBean.Property> propertyList = null;
        ServiceBean.Property property = null;
        List<String> constructorList = null;
        String constructorParam = null;
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                .newInstance();
        // 从XmlPullParserFactory工厂中获得XmlPullParser的一个对象
        XmlPullParser parser = pullParserFactory.newPullParser();
        // 设置输入流 并指明编码方式
        parser.setInput(is, "UTF-8");
        // available() counts only the bytes readable without blocking, which can be fewer than the
        // whole document.
        Log.d("ServiceBeanPullParser", "size = " + is.available());
        // 产生第一个事件
        int eventType = parser.getEventType();
        // 只要不是文档结束事件，就表示一直在解析数据
        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:// 当前等于文档开始事件
                    beanList = new ArrayList<ServiceBean>();
                    break;
                case XmlPullParser.START_TAG:// 等于开始标签

                    String tagName = parser.getName();

                    // Each bean start creates fresh property and argument lists, so values from
                    // one bean never carry into the next.
                    if (tagName.equals("bean")) {

                        bean = new ServiceBean();
                        propertyList = new ArrayList<ServiceBean.Property>();
                        constructorList = new ArrayList<String>();
                        // Attributes other than id, class and factory-method are ignored; any that
                        // are missing stay unset on the bean.
                        int count = parser.getAttributeCount();
                        // 去获取该标签所有属性

                        for (int x = 0; x < count; x++) {
                            if (parser.getAttributeName(x).equals("id")) {
                                bean.setId(parser.getAttributeValue(x));
                            } else if (parser.getAttributeName(x).equals("class")) {
                                bean.setClassName(parser.getAttributeValue(x));
                            } else if(parser.getAttributeName(x).equals("factory-method")){
                                bean.setFactoryMethod(parser.getAttributeValue(x));
                            }
                        }

                    } else if (tagName.equals("property")) {
                        property = new ServiceBean.Property();
                        int count = parser.getAttributeCount();
                        // 去获取该标签所有属性

                        for (int x = 0; x < count; x++) {
                            // A property without a name or value attribute keeps that part unset.
                            if (parser.getAttributeName(x).equals("name")) {
                                property.setName(parser.getAttributeValue(x));
                            } else if (parser.getAttributeName(x).equals("value")) {
                                property.setValue(parser.getAttributeValue(x));
                            }
                        }
                    } else if (tagName.equals("constructor-arg")) {
                        // Only the first attribute's value is kept, whatever that attribute is
                        // named.
                        constructorParam = parser.getAttributeValue(0);
                    }

                    break;
                case XmlPullParser.END_TAG:// 等于结束标签
                    String endTagName = parser.getName();
                    // Data is committed on end tags. For example, <bean id="a"><constructor-arg
                    // value="$TTID"/></bean> yields bean a with constructorList ["$TTID"] and an
                    // empty propertyList.
                    if (endTagName.equals("property")) {
                        propertyList.add(property);
                    } else if (endTagName.equals("constructor-arg")) {
                        constructorList.add(constructorParam);
                    } else if (endTagName.equals("bean")) {
                        bean.setPropertyList(propertyList);
                        bean.setConstructorList(constructorList);
                        beanList.add(bean);
                    }
                    break;
            }

            // 产生一个事件
            eventType = parser.next();
        }
        // Returns the beans in document order, empty if the document holds no bean elements.
        Log.d("ServiceBeanPullParser", "bean Count = " + beanList.size());
        return beanList;
    }
}
