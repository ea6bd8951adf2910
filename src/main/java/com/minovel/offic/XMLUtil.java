/*
 * Reads the Excel layout configuration XML into a ConfigObj tree, with one SheetObj per SheetObj
 * child of the root and one ColnumObj per ColnumObj child of a sheet. readXML opens the source and
 * parses it with dom4j's SAXReader. fillSheetObj and fillColnumObj then copy the attributes into
 * the new objects. Each child object gets a reference to its parent before it is filled.
 */
package com.minovel.offic;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XMLUtil {

    /**
     * Element and attribute names matched in the configuration XML.
     */
    private static final String SHEET_ELEMENT      = "SheetObj";
    private static final String COLNUM_ELEMENT     = "ColnumObj";
    private static final String NAME_ATTRIBUTE     = "name";
    private static final String BEGIN_X_ATTRIBUTE  = "beginx";
    private static final String BEGIN_Y_ATTRIBUTE  = "beginy";
    private static final String END_X_ATTRIBUTE    = "endx";
    private static final String END_Y_ATTRIBUTE    = "endy";
    private static final String SPAN_ATTRIBUTE     = "span";
    private static final String CLAZZ_ATTRIBUTE    = "clazz";
    private static final String KEY_ATTRIBUTE      = "key";
    private static final String X_ATTRIBUTE        = "x";
    private static final String Y_ATTRIBUTE        = "y";

    /**
     * With a Context this reads the asset model_config.xml and ignores defaultXMLFile; with a null
     * Context it reads defaultXMLFile. Parse and I/O errors are only printed, and the ConfigObj
     * built so far is returned, possibly with no sheets.
     */
    public static ConfigObj readXML(Context activity,File defaultXMLFile){

        ConfigObj _configObj=new ConfigObj();

        try {
            //获得资产对象
            AssetManager am = activity == null ? null : activity.getAssets();
            //根据路径获得输入流对象，没有Context时读取给定的配置文件
            InputStream is = am == null ? new FileInputStream(defaultXMLFile) : am.open("model_config.xml");
            Document document=null;
            //使用dom4j解析XML文件
            SAXReader reader=new SAXReader();
            try {
                document=reader.read(is);
            } finally {
                // finally closes the stream even when parsing throws.
                is.close();
            }
            Element root=document.getRootElement();
            //得到根元素下所有<SheetObj />元素的列表
            List<Element> sheetList=root.elements(SHEET_ELEMENT);
            for (int i=0;i<sheetList.size();i++){
                Element sheetElement=sheetList.get(i);
                SheetObj sheetObj=new SheetObj();
                // The back-reference is set before the attributes are copied, so the sheet is
                // linked even if filling stops early.
                sheetObj.setConfigObj(_configObj);
                fillSheetObj(sheetObj,sheetElement);
                _configObj.getSheetObjList().add(sheetObj);
            }



        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return _configObj;
    }

    private static void fillSheetObj(SheetObj sheetObj, Element sheetElement) {

        // Null inputs leave the object unchanged.
        if(sheetElement==null||sheetObj==null)
            return;

        Attribute nameAttr=sheetElement.attribute(NAME_ATTRIBUTE);
        if(nameAttr!=null){
            sheetObj.setName(nameAttr.getValue());
        }

        // Each numeric attribute goes through Integer.parseInt. A missing attribute leaves its
        // setter uncalled, and a non-integer value throws NumberFormatException, which readXML
        // does not catch.
        Attribute beginXAttr=sheetElement.attribute(BEGIN_X_ATTRIBUTE);
        if(beginXAttr!=null){
            sheetObj.setBeginx(Integer.parseInt(beginXAttr.getValue()));
        }

        Attribute beginYAttr=sheetElement.attribute(BEGIN_Y_ATTRIBUTE);
        if(beginYAttr!=null){
            sheetObj.setBeginy(Integer.parseInt(beginYAttr.getValue()));
        }

        Attribute endXAttr=sheetElement.attribute(END_X_ATTRIBUTE);
        if(endXAttr!=null){
            sheetObj.setEndx(Integer.parseInt(endXAttr.getValue()));
        }

        Attribute endYAttr=sheetElement.attribute(END_Y_ATTRIBUTE);
        if(endYAttr!=null){
            sheetObj.setEndy((Integer.parseInt(endYAttr.getValue())));
        }

        Attribute spanAttr=sheetElement.attribute(SPAN_ATTRIBUTE);
        if(spanAttr!=null){
            sheetObj.setSpan(Integer.parseInt(spanAttr.getValue()));
        }

        Attribute clazzAttr=sheetElement.attribute(CLAZZ_ATTRIBUTE);
        if(clazzAttr!=null){
            sheetObj.setClazz(clazzAttr.getValue());
        }

        Attribute keyAttr=sheetElement.attribute(KEY_ATTRIBUTE);
        if(keyAttr!=null){
            sheetObj.setKey(keyAttr.getValue());
        }

        // Columns are added in document order, under the sheet they appear in.
        List<Element> colnumList=sheetElement.elements(COLNUM_ELEMENT);
        for (int i=0;i<colnumList.size();i++){
            Element colnumElement=colnumList.get(i);
            ColnumObj colnumObj=new ColnumObj();
            colnumObj.setSheetObj(sheetObj);
            fillColnumObj(colnumObj,colnumElement);
            sheetObj.getList().add(colnumObj);
        }
    }

    /**
     * Copies name, x and y onto one column object; x and y follow the same parsing rules as the
     * sheet bounds.
     */
    private static void fillColnumObj(ColnumObj colnumObj, Element colnumElement) {

        if(colnumElement==null||colnumObj==null)
            return;

        Attribute nameAttr=colnumElement.attribute(NAME_ATTRIBUTE);
        if(nameAttr!=null){
            colnumObj.setName(nameAttr.getValue());
        }

        Attribute xAttr=colnumElement.attribute(X_ATTRIBUTE);
        if(xAttr!=null){
            colnumObj.setX(Integer.parseInt(xAttr.getValue()));
        }

        Attribute yAttr=colnumElement.attribute(Y_ATTRIBUTE);
        if(yAttr!=null){
            colnumObj.setY(Integer.parseInt(yAttr.getValue()));
        }

    }
}
