package app.util3

/**
 * 占位对象的密封基类
 */
sealed class PrivateConstructorBase<in T> {

}
