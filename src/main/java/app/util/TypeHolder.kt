package app.util

/**
 * 空的泛型类
 */
class TypeHolder<T>
