/*
 * Captures a reflected method's name, return type, parameters and declared exceptions as strings
 * and ParamInfo objects, naming the parameters param1, param2 and so on. The promoted return type
 * name and value method let a caller box and unbox a primitive result, for example "Integer" and
 * ".intValue()" for an int.
 */
package com.bea.jam.management;

import java.lang.reflect.Method;

class MethodInfo
{
  private String name;
  private ParamInfo[] params;
  private ParamInfo returnParam;
  private boolean returnsValue = false;
  private String[] exceptions;
  private boolean hasExceptions;

  public MethodInfo(Method m)
  {
    name = m.getName();
    Class returnType = m.getReturnType();
    returnParam = new ParamInfo("returnValue", returnType);
    // ParamInfo names void.class "void", so only a void method gets false here; every other return
    // type, primitive or object, sets returnsValue to true.
    if (returnParam.getType().equals("void"))
    {
      returnsValue = false;
    }
    else
    {
      returnsValue = true;
    }

    Class[] pars = m.getParameterTypes();

    params = new ParamInfo[pars.length];
    for (int i=0; i < pars.length; i++)
    {
      String pname;
      // Numbering starts at 1, so a method taking (int, String) gets param1 and param2.
      pname = "param" + (i+1);
      params[i] = new ParamInfo(pname, pars[i]);
    }

    Class[] excepts = m.getExceptionTypes();
    exceptions = new String[excepts.length];
    if (exceptions.length > 0) {
      hasExceptions = true;
    } else {
      hasExceptions = false;
    }
    
    for (int i=0; i < excepts.length; i++) {
      exceptions[i] = excepts[i].getName();
      if (exceptions[i].endsWith(";"))
        exceptions[i] = exceptions[i].substring(0, exceptions[i].length() - 1);
    }
  }

  /**
   * Get the name of the method.
   */
  public String getName()
  {
    return name;
  }

  public boolean returnsValue()
  {
    return returnsValue;
  }

  public String getReturnTypeName()
  {
    return returnParam.getType();
  }

  public String getPromotedReturnTypeName()
  {
    // For an object return such as String the promoted name stays "String" and the value method is
    // empty, since neither lookup in ParamInfo matches.
    return returnParam.getPromotedTypeName();
  }

  public String getReturnTypeValueMethod()
  {
    return returnParam.getValueMethod();
  }

  public ParamInfo[] getParams()
  {
    return params;
  }
  
  public boolean hasExceptions() {
      return hasExceptions;
  }
  
  public String[] getExceptions() {
      return exceptions;
  }
}
