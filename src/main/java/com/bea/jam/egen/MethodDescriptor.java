package com.bea.jam.egen;

/**
 * MethodDescriptor is a utility class used to describe
 * methods for egen.
 * 
 */
class MethodDescriptor
{
   /**
    * Create a MethodDescriptor instance for the named service.
    */
   public MethodDescriptor(String name, String serviceName)
   {
      // Service form. The views stay null, and isService is true when serviceName is non-null.
      m_name= name;
      m_service= serviceName;
   }

   /**
    * Create a MethodDescriptor instance where the input and output views
    * are passed as arguments.
    */
   public MethodDescriptor(String name, String[] inputView,
      String[] outputView)
   {
      // View form. m_service stays null, so isService returns false.
      m_name= name;
      m_inputView= inputView;
      m_outputView= outputView;
   }

   public String name()
   {
      return m_name;
   }

   public boolean isService()
   {
      return (m_service != null);
   }

   /**
    * Returns the stored array itself, so a caller's changes show here.
    */
   public String[] inputView()
   {
      return m_inputView;
   }

   public String[] outputView()
   {
      return m_outputView;
   }

   public String service()
   {
      return m_service;
   }

   protected String m_name;
   protected String[] m_inputView;
   protected String[] m_outputView;
   protected String m_service;
}
