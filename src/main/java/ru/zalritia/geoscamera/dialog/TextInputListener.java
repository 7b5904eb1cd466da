package ru.zalritia.geoscamera.dialog;

import ru.zalritia.geoscamera.connections.Connection;

/**
 * Обработчик ввода пользователем текстовой строки в TextInputDialog.
 */
public interface TextInputListener {

    void onTextEntered(String text, Connection connection);
}
