package com.bea.jam.management;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes one parameter or return value: simple type name, package, and text for boxing and
 * unboxing primitives in generated code.
 */
class ParamInfo
{
  private String name;
  private String typeName;
  private String packageName;
  boolean isPrimitive = false;
  /**
   * Pairs of primitive name and wrapper name, read two at a time; the array must keep an even
   * length.
   */
  private static String[] typeNames = { "boolean",    "Boolean", 
                                        "char",       "Character" ,
                                        "short",      "Short",
                                        "byte",       "Byte",
                                        "int",        "Integer",
                                        "long",       "Long",
                                        "float",      "Float",
                                        "double",     "Double" };
  private static Map typeMap = new HashMap();
  private static String[] valueMethodNames = { "boolean",   "booleanValue",
                                        "char",             "charValue" ,
                                        "short",            "shortValue",
                                        "byte",             "byteValue",
                                        "int",              "intValue",
                                        "long",             "longValue",
                                        "float",            "floatValue",
                                        "double",           "doubleValue" };
  private static Map valueMethodMap;
  

  public ParamInfo(String name, Class p)
  {
    this.name = name;
    typeName = getTypeName(p);
    packageName = getPackageName(p);
    // Only a plain primitive name counts; an array such as "int[]" is not in the map.
    if (typeMap.containsKey(typeName))
      isPrimitive = true;
  }

  /**
   * Is the parameter a primitive.
   */
  public boolean isPrimitive()
  {
    return isPrimitive;
  }

  static {
    for (int i = 0; i < typeNames.length; i += 2) {
      typeMap.put(typeNames[i], typeNames[i+1]);
    }
    
    valueMethodMap = new HashMap();
    for (int i = 0; i < valueMethodNames.length; i += 2) {
      valueMethodMap.put(valueMethodNames[i], valueMethodNames[i+1]);
    }
  }

  /**
   * Get the type name of the parameter, absent any package name.
   *
   * @return                the parameter type name
   */
  public String getTypeName(Class p)
  {
    // A null class gives "void"; getPackageName below does not accept null, so the constructor
    // needs a non-null class.
    String tn = "void";
    if (p != null)
    {
      int dims = 0;
      while (p.isArray()) {
        p = p.getComponentType();
        dims++;
      }
      // Array dimensions are re-added after the package is stripped: String[][] gives
      // "String[][]". A nested class keeps its binary name, e.g. "Map$Entry".
      tn = p.getName();
      tn = tn.substring(tn.lastIndexOf('.') + 1);
      for (; dims > 0; dims--)
        tn += "[]";
    }
    return tn;
  }

  /**
   * Get the package name of the parameter. If the parameter is
   * a primitive then return an empty string "".
   *
   * @return                the parameter package name
   */
  public String getPackageName(Class p)
  {
    // Primitives, void and array classes have no Package and get "".
    Package pp = p.getPackage();
    if (null != pp) {
        return pp.getName();
    } else {
        return "";
    }
        
  }
  
  public String getPromotedTypeName()
  {
    if (typeMap.containsKey(typeName))
      return (String) typeMap.get(typeName);
    else
      return typeName;
  }

  public String getValueMethod() {
      // Example: "int" gives ".intValue()", appended to a wrapper expression to unbox it; other
      // types get "" and the expression is used as is.
      if (valueMethodMap.containsKey(typeName))
        return "." + (String) valueMethodMap.get(typeName) + "()";
      else
        return "";
  }
  
  public String getPromotionConstructor()
  {
    // Example: a parameter "param1" of type int gives "new Integer(param1)"; non-primitives give
    // "new String(param1)"-style text for their own type.
    return "new " + getPromotedTypeName() + "(" + name + ")";
  }

  /**
   * Get the name of the parameter.
   *
   * @return                the parameter name
   */
  public String getName()
  {
    return name;
  }

  /**
   * Get the type name of the parameter, absent any package name.
   *
   * @return                the parameter type name
   */
  public String getType()
  {
    return typeName;
  }

  /**
   * Get the package name of the parameter. If the parameter is
   * a primitive then return an empty string "".
   *
   * @return                the parameter package name
   */
  public String getPackageName()
  {
    return packageName;
  }

  /**
   * Answer as to whether the parameter has a package name, and
   * is not just a primitive.
   *
   * @return                true if the parameter has a package
   *                        name, false if no package name
   */
  public boolean hasPackage()
  {
    // False for primitives, void and arrays, which have no package.
    if (packageName.length() > 0)
      return true;
    else
      return false;
  }
}
