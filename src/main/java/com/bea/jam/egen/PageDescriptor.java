/*
 * Holds a page's name, title, view class name and button Vector exactly as passed to the
 * constructor and returns them through accessors, without copying or checking them.
 */
package com.bea.jam.egen;

import java.util.Vector;

/**
 * PageDescriptor is a utility class used to describe
 * PAGES for egen.
 * 
 */
class PageDescriptor
{
   public PageDescriptor(String name, String title, String viewClass,
                         Vector buttons)
   {
      m_name= name;
      m_title= title;
      m_view= viewClass;
      // The Vector is stored by reference, so later changes made by the caller show through
      // buttons().
      m_buttons= buttons;
   }

   public String name()
   {
      return m_name;
   }

   public String title()
   {
      return m_title;
   }

   public String view()
   {
      return m_view;
   }

   public Vector buttons()
   {
      return m_buttons;
   }

   protected String m_name;
   protected String m_title;
   protected String m_view;
   protected Vector m_buttons;
}
